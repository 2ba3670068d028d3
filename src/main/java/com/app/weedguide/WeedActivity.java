/*
 * Shows the details of one weed, passed as a Serializable Weed in the "weed" extra. onCreate reads
 * the taxonomy and text fields through one HandlerCursorMain, hiding each value and its label when
 * the value is null. It then loads up to four thumbnails in the background and makes each one open
 * a lightbox dialog. The lightbox shows the large image with its title and linked license, author
 * and source, looked up by image id. A button opens PopulationActivity with the weed id as a
 * string extra.
 */
package com.app.weedguide;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.chrisbanes.photoview.PhotoView;

import java.io.InputStream;
import java.net.URL;

public class WeedActivity extends AppCompatActivity {

    /**
     * Stays empty when the intent has no extras; every database lookup below is keyed by it.
     */
    private String weedId;
    /**
     * Stored in fields because openLightbox shows the species titles in the dialog header.
     */
    private String speciesRussian, speciesLatin;
    /**
     * Set by openLightbox just before loadImage2, which draws into this field.
     */
    private PhotoView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weed);

        Intent intent = getIntent();

        weedId = "";

        if (intent.getExtras() != null) {
            // If the extras hold no "weed" entry, weed is null and getWeedID throws a
            // NullPointerException.
            Weed weed = (Weed) intent.getSerializableExtra("weed");
            weedId = weed.getWeedID();

        }

        TextView familia, genum, species, type, fructification, height, habitats, description;
        familia = findViewById(R.id.textView_familia2);
        genum = findViewById(R.id.textView_genum2);
        species = findViewById(R.id.textView_species2);
        type = findViewById(R.id.textView2_2);
        fructification = findViewById(R.id.textView2_4);
        height = findViewById(R.id.textView2_6);
        habitats = findViewById(R.id.textView3_2);
        description = findViewById(R.id.textView4_2);

        Button button_weed = findViewById(R.id.button_weed);

        // Only the first lookup takes the weed id; the later calls on the same instance take no
        // argument, so they must stay on this object and after it.
        HandlerCursorMain cursorMain = new HandlerCursorMain(this);
        String tempFamiliaR = cursorMain.onCursorFamiliaRussian(weedId);
        String tempFamiliaL = cursorMain.onCursorFamiliaLatin();
        String tempGenumRussian = cursorMain.onCursorGenumRussian();
        String tempGenumLatin = cursorMain.onCursorGenumLatin();
        speciesRussian = cursorMain.onCursorSpeciesRussian();
        speciesLatin = cursorMain.onCursorSpeciesLatin();
        String tempType = cursorMain.type();
        String tempFructification = cursorMain.fructification();
        String tempHeight = cursorMain.height();
        String tempHabitats = cursorMain.habitats();
        String tempDescription = cursorMain.description();

        // A null part is shown as the text null, because string concatenation converts it that
        // way.
        familia.setText(tempFamiliaR + " " + "(" + tempFamiliaL + ")");
        genum.setText(tempGenumRussian + " " + "(" + tempGenumLatin + ")");
        species.setText(speciesRussian + " " + "(" + speciesLatin + ")");
                // A null value hides both the value view and its label, so the section disappears
                // instead of leaving an empty line; the four checks below work the same way.
                if (tempType != null) {
            type.setText(tempType);
        }
        else{
            type.setVisibility(View.GONE);
            findViewById(R.id.textView2_1).setVisibility(View.GONE);
        }
        if (tempFructification != null) {
            fructification.setText(tempFructification);
        }
        else{
            fructification.setVisibility(View.GONE);
            findViewById(R.id.textView2_3).setVisibility(View.GONE);
        }
        if (tempHeight != null) {
            height.setText(tempHeight);
        }
        else{
            height.setVisibility(View.GONE);
            findViewById(R.id.textView2_5).setVisibility(View.GONE);
        }
        if (tempHabitats != null) {
            habitats.setText(tempHabitats);
        }
        else{
            habitats.setVisibility(View.GONE);
            findViewById(R.id.textView3_1).setVisibility(View.GONE);
        }
        if (tempDescription != null) {
            description.setText(tempDescription);
        }
        else{
            description.setVisibility(View.GONE);
            findViewById(R.id.textView4_1).setVisibility(View.GONE);
        }

        // The two lists are used as parallel arrays: thumbnail i opens largeImageList[i], so the
        // large list must be at least as long as the small one.
        HandlerCursorImages cursorImages = new HandlerCursorImages(this);
        String[] smallImageList = cursorImages.onCursorSmallImageList(weedId);
        String[] largeImageList = cursorImages.onCursorLargeImageList(weedId);

        ImageView imageView1, imageView2, imageView3, imageView4;

        imageView1 = findViewById(R.id.imageView1);
        imageView2 = findViewById(R.id.imageView2);
        imageView3 = findViewById(R.id.imageView3);
        imageView4 = findViewById(R.id.imageView4);

        // Only one to four thumbnails are shown; with 0 or more than 4 entries no view is loaded.
        // For example, three entries fill views 1 to 3 and leave view 4 as the layout defines it.
        if (smallImageList.length == 1) {
            loadImage(imageView1, smallImageList[0]);
        } else if (smallImageList.length == 2) {
            loadImage(imageView1, smallImageList[0]);
            loadImage(imageView2, smallImageList[1]);
        } else if (smallImageList.length == 3) {
            loadImage(imageView1, smallImageList[0]);
            loadImage(imageView2, smallImageList[1]);
            loadImage(imageView3, smallImageList[2]);
        } else if (smallImageList.length == 4) {
            loadImage(imageView1, smallImageList[0]);
            loadImage(imageView2, smallImageList[1]);
            loadImage(imageView3, smallImageList[2]);
            loadImage(imageView4, smallImageList[3]);
        }

        // Uses the same length cases as above, so a view becomes clickable only when it was given
        // a thumbnail.
        if (smallImageList.length == 1) {
            imageView1.setOnClickListener(v -> openLightbox(largeImageList[0]));
        } else if (smallImageList.length == 2) {
            imageView1.setOnClickListener(v -> openLightbox(largeImageList[0]));
            imageView2.setOnClickListener(v -> openLightbox(largeImageList[1]));
        } else if (smallImageList.length == 3) {
            imageView1.setOnClickListener(v -> openLightbox(largeImageList[0]));
            imageView2.setOnClickListener(v -> openLightbox(largeImageList[1]));
            imageView3.setOnClickListener(v -> openLightbox(largeImageList[2]));
        } else if (smallImageList.length == 4) {
            imageView1.setOnClickListener(v -> openLightbox(largeImageList[0]));
            imageView2.setOnClickListener(v -> openLightbox(largeImageList[1]));
            imageView3.setOnClickListener(v -> openLightbox(largeImageList[2]));
            imageView4.setOnClickListener(v -> openLightbox(largeImageList[3]));
        }

        // Passes the plain id string, which PopulationActivity reads with getStringExtra under the
        // same key.
        button_weed.setOnClickListener(v -> openPopulationActivity(weedId));
    }

    /**
     * Builds and shows the lightbox for one large-image entry; every text and the image URL are
     * fetched from HandlerCursorImages, keyed by that id. speciesRussian and speciesLatin must
     * already have been set by onCreate.
     */
    private void openLightbox(String id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        View view = LayoutInflater.from(this).inflate(
                R.layout.light_box,
                findViewById(R.id.layoutDialogContainer)
        );
        builder.setView(view);

        HandlerCursorImages handlerCursorImages = new HandlerCursorImages(this);

        String titleImage = handlerCursorImages.onCursorImage(id);

        String licenseImage = handlerCursorImages.onCursorLicenseImage(id);
        String authorImage = handlerCursorImages.onCursorAuthorImage(id);
        String sourceImage = handlerCursorImages.onCursorSourceImage(id);

        String licenseLinkImage = handlerCursorImages.onCursorLicenseLinkImage(id);
        String authorLinkImage = handlerCursorImages.onCursorAuthorLinkImage(id);
        String sourceLinkImage = handlerCursorImages.onCursorSourceLinkImage(id);

        String tempLargeImage = handlerCursorImages.onCursorLargeImage(id);


        TextView titleRussianView, titleLatinView, titleImageView, licenseView, authorView;

        titleRussianView = view.findViewById(R.id.title_russian);
        titleRussianView.setText(speciesRussian);

        titleLatinView = view.findViewById(R.id.title_latin);
        titleLatinView.setText(speciesLatin);

        titleImageView = view.findViewById(R.id.attributions_title_image);
        titleImageView.setText(titleImage);

        licenseView = view.findViewById(R.id.attributions_license);
        licenseView.setClickable(true);
        // LinkMovementMethod makes the link spans produced by Html.fromHtml react to taps, so a
        // tap follows the href.
        licenseView.setMovementMethod(LinkMovementMethod.getInstance());
        // Wraps the license name in an anchor whose href is the license link; the author and
        // source views below follow the same pattern.
        String textLicense = "<a href='" + licenseLinkImage + "'>" + licenseImage + "</a>";
        licenseView.setText(Html.fromHtml(textLicense));

        authorView = view.findViewById(R.id.attributions_author);
        authorView.setClickable(true);
        authorView.setMovementMethod(LinkMovementMethod.getInstance());
        String textAuthor = "<a href='" + authorLinkImage + "'>" + authorImage + "</a>";
        authorView.setText(Html.fromHtml(textAuthor));

        TextView sourceView = view.findViewById(R.id.attributions_source);
        sourceView.setClickable(true);
        sourceView.setMovementMethod(LinkMovementMethod.getInstance());
        String textSource = "<a href='" + sourceLinkImage + "'>" + sourceImage + "</a>";
        sourceView.setText(Html.fromHtml(textSource));

        // The field must be assigned before loadImage2 runs, because that method draws into
        // photoView.
        photoView = view.findViewById(R.id.photoView);
        loadImage2(photoView, tempLargeImage);

        final AlertDialog alertDialog = builder.create();

        // Closes the dialog from the close button inside the inflated layout.
        view.findViewById(R.id.button_close).setOnClickListener(v -> alertDialog.dismiss());

        // A transparent window background lets the light_box layout show without the default
        // dialog frame behind it.
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();
    }

    /**
     * Downloads one thumbnail on an AsyncTask: the stream is decoded and scaled to 200 by 200
     * pixels in the background, then set on the view on the main thread. Each call starts its own
     * task.
     */
    public void loadImage(ImageView imageView, String url) {
        class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

            private final String url;
            private final ImageView imageView;

            public ImageLoadTask(String url, ImageView imageView) {
                this.url = url;
                this.imageView = imageView;
            }

            @Override
            protected Bitmap doInBackground(Void... params) {
                try (InputStream in = new URL(url).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);

                    // Scaling ignores the aspect ratio, so a 400 by 300 image becomes a square 200
                    // by 200 bitmap.
                    return Bitmap.createScaledBitmap(bitmap, 200, 200, true);

                } catch (Exception e) {
                    // Any failure, including a null bitmap from a stream that cannot be decoded,
                    // returns null, which clears the view in onPostExecute.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                super.onPostExecute(result);
                imageView.setImageBitmap(result);
            }
        }

        ImageLoadTask task = new ImageLoadTask(url, imageView);
        task.execute();
    }

    /**
     * Works like loadImage but keeps the full-size bitmap for the zoomable PhotoView in the
     * lightbox; the task targets the photoView field, so openLightbox assigns that field first.
     */
    public void loadImage2(View imageView, String url) {
        class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

            private final String url;
            private final ImageView imageView;

            public ImageLoadTask(String url, PhotoView imageView) {
                this.url = url;
                this.imageView = imageView;
            }

            @Override
            protected Bitmap doInBackground(Void... params) {
                try (InputStream in = new URL(url).openStream()) {
                    return BitmapFactory.decodeStream(in);

                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                super.onPostExecute(result);
                imageView.setImageBitmap(result);
            }
        }

        ImageLoadTask task = new ImageLoadTask(url, photoView);
        task.execute();
    }

    /**
     * Starts the map screen for the given weed id.
     */
    private void openPopulationActivity(String weedId) {
        Intent intent = new Intent(WeedActivity.this, PopulationActivity.class);
        intent.putExtra("weed", weedId);
        startActivity(intent);
    }
}
