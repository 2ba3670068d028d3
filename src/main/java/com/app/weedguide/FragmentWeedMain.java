/*
 * Shows the detail page for one weed taken from the hosting activity's "weed" intent extra.
 * onCreateView fills the family, genus and species headings and the text sections from database
 * handlers, hides each section whose value is null, and lists up to three description authors. The
 * number of small image URLs decides how many of the four thumbnails load and become clickable:
 * loadImage starts one ImageLoadTask per thumbnail, and a tap calls openLightbox with the matching
 * large URL. openLightbox builds a dialog with the weed titles and license, author and source
 * links, and loadImage2 fills its PhotoView. The fields length, stringUrlSmallList, the image
 * views, titleRussian and scientificName are all set in onCreateView before loadImage or any
 * lightbox reads them.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.github.chrisbanes.photoview.PhotoView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

public class FragmentWeedMain extends Fragment {

    //Класс просмотра фотографий
    private PhotoView photoView;
    //Переменные для изображений
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private ImageView imageView4;

    //Переменные для получения изображений с сайта
    private int length;
    /**
     * Small image URLs for the current weed. loadImage reads indexes 0 up to length - 1, so length
     * must be set from this array's size before loadImage runs.
     */
    private String[] stringUrlSmallList;

    //Переменные для диалогового окна
    private String titleRussian, scientificName;


    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_weed_main, container, false);
        Intent intent = requireActivity().getIntent();
        // The hosting activity must be started with a "weed" extra, as GenumFragment.selectedWeed
        // does. A missing extras bundle throws here, and a null weed throws on the next
        // requireNonNull.
        Weed weed = (Weed) Objects.requireNonNull(intent.getExtras()).get("weed");
        //Переменные для данных
        String titleWeedLatin = Objects.requireNonNull(weed).getTitleWeedLatin();

        //Переменные для вывода информации о сорняке
        TextView familia, genum, species, fructification, height, habitats, origin, ecology, harmfulness,
                utilization, weedControl, authors1, authors2, authors3;

        //findViewById полей для информации о сорняке
        familia = v.findViewById(R.id.textView_familia2);
        genum = v.findViewById(R.id.textView_genum2);
        species = v.findViewById(R.id.textView_species2);
        fructification = v.findViewById(R.id.textView2_4);
        height = v.findViewById(R.id.textView2_6);
        habitats = v.findViewById(R.id.textView3_2);
        origin = v.findViewById(R.id.textView4_2);
        ecology = v.findViewById(R.id.textView5_2);
        harmfulness = v.findViewById(R.id.textView6_2);
        utilization = v.findViewById(R.id.textView7_2);
        weedControl = v.findViewById(R.id.textView8_2);
        authors1 = v.findViewById(R.id.textView9_2);
        authors2 = v.findViewById(R.id.textView9_3);
        authors3 = v.findViewById(R.id.textView9_4);

        //Объект HandlerCursorMainNew для получения данных из БД
        HandlerCursorMainNew handlerCursorMainNew = new HandlerCursorMainNew(getActivity());

        // Only this first query is given the weed's Latin title; every later query on the same
        // handler instance takes no argument.
        String familiaRus = handlerCursorMainNew.onFamiliaRussian(titleWeedLatin);
        String familiaLatin = handlerCursorMainNew.onFamiliaLatin();
        String genumRus = handlerCursorMainNew.onGenumRussian();
        String genumLatin = handlerCursorMainNew.onGenumLatin();
        // The Russian title comes from the Weed object, not the database. It and scientificName
        // are kept in fields because openLightbox reuses both as the dialog titles.
        titleRussian = weed.getTitleWeedRussian();
        scientificName = handlerCursorMainNew.onScientificName();
        String fructificationSub = handlerCursorMainNew.fructification();
        String heightSub = handlerCursorMainNew.height();
        String habitatsSub = handlerCursorMainNew.habitats();
        String originSub = handlerCursorMainNew.origin();
        String ecologySub = handlerCursorMainNew.ecology();
        String harmfulnessSub = handlerCursorMainNew.harmfulness();
        String utilizationSub = handlerCursorMainNew.utilization();
        String weedControlSub = handlerCursorMainNew.weedControl();
        String authorsSub = handlerCursorMainNew.authors();

        //Вывод названия на экран
        familia.setText(familiaRus + " (" + familiaLatin + ")");
        genum.setText(genumRus + " (" + genumLatin + ")");
        species.setText(titleRussian + " (" + scientificName + ")");

        //Если данных нет, соответствующие поля скрываются
        if (fructificationSub != null) {
            fructification.setText(fructificationSub);
        } else {
            // Fructification and height hide both the value view and its label view. The sections
            // below hide their whole container layout instead.
            fructification.setVisibility(View.GONE);
            v.findViewById(R.id.textView2_3).setVisibility(View.GONE);
        }
        if (heightSub != null) {
            height.setText(heightSub);
        } else {
            height.setVisibility(View.GONE);
            v.findViewById(R.id.textView2_5).setVisibility(View.GONE);
        }
        if (habitatsSub != null) {
            habitats.setText(habitatsSub);
        } else {
            v.findViewById(R.id.constraint_layout_text3).setVisibility(View.GONE);
        }

        if (originSub != null) {
            origin.setText(originSub);
        } else {
            v.findViewById(R.id.constraint_layout_text4).setVisibility(View.GONE);
        }

        if (ecologySub != null) {
            ecology.setText(ecologySub);
        } else {
            v.findViewById(R.id.constraint_layout_text5).setVisibility(View.GONE);
        }

        if (harmfulnessSub != null) {
            harmfulness.setText(harmfulnessSub);
        } else {
            v.findViewById(R.id.constraint_layout_text6).setVisibility(View.GONE);
        }

        if (utilizationSub != null) {
            utilization.setText(utilizationSub);
        } else {
            v.findViewById(R.id.constraint_layout_text7).setVisibility(View.GONE);
        }

        if (weedControlSub != null) {
            weedControl.setText(weedControlSub);
        } else {
            v.findViewById(R.id.constraint_layout_text8).setVisibility(View.GONE);
        }

        // Author tokens are joined by '&'. split drops trailing empty strings, so "a&b" gives two
        // entries, while a value made only of separators, such as "&", gives length 0 and hides
        // the author block.
        String[] srArrayAuthors = authorsSub.split("&");

        int lengthAuthors = srArrayAuthors.length;

        // Each token is turned into display text by setAuthor. Four or more tokens match no case,
        // so the three author views keep their layout contents.
        switch (lengthAuthors) {
            case 1:
                authors1.setText(setAuthor(srArrayAuthors[0]));
                authors2.setVisibility(View.GONE);
                authors3.setVisibility(View.GONE);
                break;
            case 2:
                authors1.setText(setAuthor(srArrayAuthors[0]));
                authors2.setText(setAuthor(srArrayAuthors[1]));
                authors3.setVisibility(View.GONE);
                break;
            case 3:
                authors1.setText(setAuthor(srArrayAuthors[0]));
                authors2.setText(setAuthor(srArrayAuthors[1]));
                authors3.setText(setAuthor(srArrayAuthors[2]));
                break;
            case 0:
                v.findViewById(R.id.constraint_layout_text9).setVisibility(View.GONE);
                break;
        }

        //Поиск Imagesview
        imageView1 = v.findViewById(R.id.imageView1);
        imageView2 = v.findViewById(R.id.imageView2);
        imageView3 = v.findViewById(R.id.imageView3);
        imageView4 = v.findViewById(R.id.imageView4);

        //Обработка click изображений
        HandlerCursorImages handlerCursorImages = new HandlerCursorImages(getActivity());
        // Both lists are queried with the same weed ID. The large list must hold at least as many
        // entries as the small list, because thumbnail i opens large image i.
        stringUrlSmallList = handlerCursorImages.onCursorSmallImageList(weed.getWeedID());
        String[] stringUrlLargeList = handlerCursorImages.onCursorLargeImageList(weed.getWeedID());

        length = stringUrlSmallList.length;

        // loadImage reads length and stringUrlSmallList, so both must be set before this call.
        loadImage();
        // Listeners cover the same 1 to 4 slots that loadImage fills. For example, length 2 makes
        // imageView1 and imageView2 open large images 0 and 1, and imageView3 and imageView4 get
        // no listener.
        if (length == 1) {
            imageView1.setOnClickListener(view -> openLightbox(stringUrlLargeList[0]));
        } else if (length == 2) {
            imageView1.setOnClickListener(view -> openLightbox(stringUrlLargeList[0]));
            imageView2.setOnClickListener(view -> openLightbox(stringUrlLargeList[1]));
        } else if (length == 3) {
            imageView1.setOnClickListener(view -> openLightbox(stringUrlLargeList[0]));
            imageView2.setOnClickListener(view -> openLightbox(stringUrlLargeList[1]));
            imageView3.setOnClickListener(view -> openLightbox(stringUrlLargeList[2]));
        } else if (length == 4) {
            imageView1.setOnClickListener(view -> openLightbox(stringUrlLargeList[0]));
            imageView2.setOnClickListener(view -> openLightbox(stringUrlLargeList[1]));
            imageView3.setOnClickListener(view -> openLightbox(stringUrlLargeList[2]));
            imageView4.setOnClickListener(view -> openLightbox(stringUrlLargeList[3]));
        }

        return v;
    }

    /**
     * The argument is one entry of the large URL list. It is the lookup key for every
     * HandlerCursorImages query below, including the one that returns the URL to display.
     */
    private void openLightbox(final String id) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        // The lightbox view is inflated on every call, so each tap builds a new dialog and starts
        // a new download.
        View lightBox = LayoutInflater.from(getActivity()).inflate(R.layout.light_box,
                requireActivity().findViewById(R.id.layoutDialogContainer));

        builder.setView(lightBox);

        HandlerCursorImages handlerCursorImages = new HandlerCursorImages(getActivity());
        String title_image = handlerCursorImages.onCursorImage(id);
        String attributes_license = handlerCursorImages.onCursorLicenseImage(id);
        String attributes_author = handlerCursorImages.onCursorAuthorImage(id);
        String attributes_source = handlerCursorImages.onCursorSourceImage(id);
        String attributes_license_link = handlerCursorImages.onCursorLicenseLinkImage(id);
        String attributes_author_link = handlerCursorImages.onCursorAuthorLinkImage(id);
        String attributes_source_link = handlerCursorImages.onCursorSourceLinkImage(id);
        String url_image = handlerCursorImages.onCursorLargeImage(id);

        TextView arg_title_russian, arg_title_latin, arg_title_image,
                attributes_license_textview, attributes_author_textview, attributes_source_textview;
        // Assigned to the field because loadImage2 starts its task with the photoView field.
        photoView = lightBox.findViewById(R.id.photoView);

        arg_title_latin = lightBox.findViewById(R.id.title_latin);
        arg_title_latin.setText(scientificName);

        arg_title_russian = lightBox.findViewById(R.id.title_russian);
        arg_title_russian.setText(titleRussian);

        arg_title_image = lightBox.findViewById(R.id.attributions_title_image);
        arg_title_image.setText(title_image);

        attributes_license_textview = lightBox.findViewById(R.id.attributions_license);
        attributes_license_textview.setClickable(true);
        attributes_license_textview.setMovementMethod(LinkMovementMethod.getInstance());
        // Each attribution becomes an HTML anchor: the stored name is the text and the stored link
        // is the href. The LinkMovementMethod set just above makes the anchor open when tapped.
        // The author and source lines below follow the same pattern.
        String a1 = "<a href='" + attributes_license_link + "'>" + attributes_license + "</a>";
        attributes_license_textview.setText(Html.fromHtml(a1));

        attributes_author_textview = lightBox.findViewById(R.id.attributions_author);
        attributes_author_textview.setClickable(true);
        attributes_author_textview.setMovementMethod(LinkMovementMethod.getInstance());
        String a2 = "<a href='" + attributes_author_link + "'>" + attributes_author + "</a>";
        attributes_author_textview.setText(Html.fromHtml(a2));

        attributes_source_textview = lightBox.findViewById(R.id.attributions_source);
        attributes_source_textview.setClickable(true);
        attributes_source_textview.setMovementMethod(LinkMovementMethod.getInstance());
        String a3 = "<a href='" + attributes_source_link + "'>" + attributes_source + "</a>";
        attributes_source_textview.setText(Html.fromHtml(a3));

        loadImage2(photoView, url_image);

        // The close button is wired after create, so its lambda can capture the final dialog
        // instance.
        final AlertDialog dialog = builder.create();
        lightBox.findViewById(R.id.button_close).setOnClickListener(view -> dialog.dismiss());
        if (dialog.getWindow() != null) {
            // Only the lightbox layout's own background shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
    }

    //Метод загрузки изображений на imageview
    public void loadImage() {
        // Each task fills one thumbnail slot. A length outside 1 to 4 starts no task.
        if (length == 1) {
            // Tasks started with execute run one after another on AsyncTask's shared serial
            // executor, so the thumbnails fill in slot order.
            new ImageLoadTask(stringUrlSmallList[0], imageView1).execute();
        } else if (length == 2) {
            new ImageLoadTask(stringUrlSmallList[0], imageView1).execute();
            new ImageLoadTask(stringUrlSmallList[1], imageView2).execute();
        } else if (length == 3) {
            new ImageLoadTask(stringUrlSmallList[0], imageView1).execute();
            new ImageLoadTask(stringUrlSmallList[1], imageView2).execute();
            new ImageLoadTask(stringUrlSmallList[2], imageView3).execute();
        } else if (length == 4) {
            new ImageLoadTask(stringUrlSmallList[0], imageView1).execute();
            new ImageLoadTask(stringUrlSmallList[1], imageView2).execute();
            new ImageLoadTask(stringUrlSmallList[2], imageView3).execute();
            new ImageLoadTask(stringUrlSmallList[3], imageView4).execute();
        }
    }

    /**
     * Downloads one full-size bitmap for the lightbox. It uses a local task class that hides the
     * member ImageLoadTask, opens the URL stream directly and does not scale the image.
     */
    public void loadImage2(View v, String url) {
        class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
            private final String url;
            private final ImageView imageView;

            //Конструктор класс ImageLoadTask
            public ImageLoadTask(String url, PhotoView imageView) {
                this.url = url;
                this.imageView = imageView;
            }

            @Override
            protected Bitmap doInBackground(Void... voids) {
                // Any failure, such as a malformed URL or a network error, returns null.
                // onPostExecute then sets a null bitmap, which leaves the PhotoView empty.
                try (InputStream inputStream = new URL(url).openStream()) {
                    return BitmapFactory.decodeStream(inputStream);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                imageView.setImageBitmap(bitmap);
            }
        }

        // Targets the photoView field, which openLightbox assigns just before calling this method.
        new ImageLoadTask(url, photoView).execute();
    }

    //Метод извлекает имена авторов описаний
    private String setAuthor(String authors) {
        // Maps a stored author token to a string resource. The checks are independent ifs on
        // distinct tokens, so at most one matches; an unknown token returns null.
        String author = null;
        if (authors.equals("author_alpha")) {
            author = getString(R.string.nikitin);
        }
        if (authors.equals("author_beta")) {
            author = getString(R.string.dickinson);
        }
        if (authors.equals("author_gamma1")) {
            author = getString(R.string.zhenghao1);
        }
        if (authors.equals("author_gamma2")) {
            author = getString(R.string.zhenghao2);
        }
        if (authors.equals("author_gamma3")) {
            author = getString(R.string.zhenghao3);
        }
        return author;
    }

    /**
     * Loads one thumbnail. doInBackground runs on a worker thread and returns a 200 by 200 bitmap;
     * onPostExecute runs on the main thread and sets it on the target view.
     */
    public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
        private String url;
        private ImageView imageView;

        //Конструктор класса ImageLoadTask
        public ImageLoadTask(String url, ImageView imageView) {
            this.url = url;
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            try {
                URL url = new URL(this.url);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.connect();
                try (InputStream is = conn.getInputStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    // Scaling to exactly 200 by 200 ignores the source aspect ratio. If
                    // decodeStream returns null for data it can't decode, createScaledBitmap
                    // throws, and the outer catch turns that into a null result.
                    return Bitmap.createScaledBitmap(bitmap, 200, 200, true);
                } finally {
                    // Runs after try-with-resources has closed the stream, so the connection is
                    // released whether decoding succeeded or threw.
                    conn.disconnect();
                }
            } catch (Exception e) {
                return null;
            }
        }

        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A null bitmap from a failed download clears the thumbnail.
            imageView.setImageBitmap(bitmap);
        }
    }
}
