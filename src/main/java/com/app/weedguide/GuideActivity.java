/*
 * Walks the user through a two-choice question tree and opens a weed detail screen when an answer
 * has no follow-up question. Each of two cards shows one answer. Tapping a card asks
 * HandlerCursorQuestions for the next question id at up to three levels, stores it in
 * nextQuestionID and calls input to refresh the texts and thumbnails. When no level gives a
 * question, a Weed is built and sent to one of two detail activities; which one depends on whether
 * the main database has an activity value for that species. A dialog lists families and their
 * genera, and picking one jumps the tree to that item. Thumbnails are downloaded off the main
 * thread by a local AsyncTask.
 */
package com.app.weedguide;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GuideActivity extends AppCompatActivity implements GenumAdapter2.SelectedGenum, FamilyAdapter.SelectedFamily{

    private TextView textView1;
    private TextView textView2;
    private TextView familia1;
    private TextView familia2;
    private TextView genum1;
    private TextView genum2;
    private TextView species1;
    private TextView species2;

    private ImageView imageView1;
    private ImageView imageView2;

    /**
     * Starts at 1, the root question; back() is not called while the id is 1.
     */
    private int nextQuestionID = 1;

    /**
     * Shared by onCreate, onClickWeed, back and input, so it must be created in onCreate before
     * any of the listeners can fire.
     */
    private HandlerCursorQuestions handlerCursor;

    /**
     * Reassigned each time openLightbox runs; selectedGenum and selectedFamily dismiss whichever
     * dialog was created last.
     */
    AlertDialog alertDialog;

    /**
     * Kept so input() can build HandlerCursorImages instances.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        context = this;

        final CardView cardView1 = findViewById(R.id.cardview1);
        final CardView cardView2 = findViewById(R.id.cardview2);
        textView1 = findViewById(R.id.question1);
        textView2 = findViewById(R.id.question2);

        familia1 = findViewById(R.id.familia_russian1);
        familia2 = findViewById(R.id.familia_russian2);

        genum1 = findViewById(R.id.genum_russian1);
        genum2 = findViewById(R.id.genum_russian2);

        species1 = findViewById(R.id.species_russian1);
        species2 = findViewById(R.id.species_russian2);

        imageView1 = findViewById(R.id.imageView_guide_1);
        imageView2 = findViewById(R.id.imageView_guide_2);

        Button backButton = findViewById(R.id.back);
        Button selectButton = findViewById(R.id.select);

        handlerCursor = new HandlerCursorQuestions(this);
        // Only the two question texts of the root are filled here; input() is not called, so the
        // family, genus and species labels and the images are not set until the first navigation.
        String[] q = handlerCursor.onCursorListQuestions(nextQuestionID);

        textView1.setText(q[0]);
        textView2.setText(q[1]);

        // The card position, 1 or 2, is the answer index that every handlerCursor lookup takes
        // along with the question id.
        cardView1.setOnClickListener(v -> onClickWeed(1));

        cardView2.setOnClickListener(v -> onClickWeed(2));

        backButton.setOnClickListener(v -> {
            if (nextQuestionID != 1) {
                back(nextQuestionID);
            }
        });

        selectButton.setOnClickListener(v -> openLightbox());
    }

    /**
     * Tries the first, second and third question-id lookups in that order, and the first nonzero
     * result becomes the current question. A result of 0 means that level has no follow-up. When
     * all three return 0, the answer is a leaf: the weed id and the Russian and Latin species
     * names for the same (question, answer) pair form the Weed that is opened, and nextQuestionID
     * is left unchanged. Example: at question 1 with card 2, if the first lookup returns 0 and the
     * second returns 1005, nextQuestionID becomes 1005.
     */
    private void onClickWeed(int id) {
        int nQID;

        nQID = handlerCursor.onCursorFirstQuestionID(nextQuestionID, id);
        if (nQID != 0) {
            nextQuestionID = nQID;
            input(nQID);
        } else {
            nQID = handlerCursor.onCursorSecondQuestionID(nextQuestionID, id);
            if (nQID != 0) {
                nextQuestionID = nQID;
                input(nQID);
            } else {
                nQID = handlerCursor.onCursorThirdQuestionID(nextQuestionID, id);
                if (nQID != 0) {
                    nextQuestionID = nQID;
                    input(nQID);
                } else {
                     String id_weed = handlerCursor.onCursorWeedId(nextQuestionID, id);
                     String species_russian = handlerCursor.onCursorSpeciesRussian(nextQuestionID, id);
                     String species_latin = handlerCursor.onCursorSpeciesLatin(nextQuestionID, id);

                     openWeedActivity(new Weed(species_russian, species_latin,id_weed));
                }
            }
        }
    }

    /**
     * The Weed travels as the "weed" extra; putExtra accepts only Parcelable or Serializable
     * objects here, so Weed must stay one of them.
     */
    private void openWeedActivity(Weed item){
        Intent intent;
        if(newOrOldActivity(item)){
            intent = new Intent(GuideActivity.this, WeedActivityNew.class);
        } else {
            intent = new Intent(GuideActivity.this, WeedActivity.class);
        }
        intent.putExtra("weed", item);
        startActivity(intent);
    }

    /**
     * Returns true when the activity column for the species' Latin name is non-null, which selects
     * WeedActivityNew. A new HandlerCursorMain is opened for each call.
     */
    private boolean newOrOldActivity(Weed item){
        HandlerCursorMain handlerCursorMain = new HandlerCursorMain(this);
        return handlerCursorMain.selectActivity(item.getTitleWeedLatin()) != null;
    }

    /**
     * Each call starts its own task and nothing cancels earlier ones. The task opens the URL,
     * decodes the stream and scales the result to 200×200 pixels. Any exception, including a
     * failed decode that reaches createScaledBitmap as null, makes the task return null, and that
     * null clears the view.
     */
    public void loadImage(ImageView imageView, String url){
        class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

            private String url;
            private ImageView imageView;

            public ImageLoadTask(String url, ImageView imageView) {
                this.url = url;
                this.imageView = imageView;
            }

            @Override
            protected Bitmap doInBackground(Void... params) {
                // try-with-resources closes the network stream whether decoding succeeds or
                // throws.
                try (InputStream input = new URL(url).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(input);
                    return Bitmap.createScaledBitmap(bitmap, 200, 200, true);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                super.onPostExecute(result);
                // onPostExecute runs on the UI thread, which is why the view is touched here and
                // not in doInBackground.
                imageView.setImageBitmap(result);
            }
        }

        ImageLoadTask task = new ImageLoadTask(url, imageView);
        task.execute();
    }

    /**
     * The size of the id picks the back lookup. The bounds are exclusive: 10500 uses
     * backFromThirdQuestion, 1500 uses backFromSecondQuestion, and 1000 or 5 use
     * backFromOneQuestion. The result becomes the current question and is shown.
     */
    private void back(int id) {
        if (id > 10000) {
            nextQuestionID = handlerCursor.backFromThirdQuestion(id);
            input(nextQuestionID);
        } else if (id > 1000) {
            nextQuestionID = handlerCursor.backFromSecondQuestion(id);
            input(nextQuestionID);
        } else {
            nextQuestionID = handlerCursor.backFromOneQuestion(id);
            input(nextQuestionID);
        }
    }

    /**
     * Refreshes both cards for question id. It sets the question texts, then for each card the
     * family, genus and species labels; a null from the cursor blanks the label. Each level first
     * clears the card's image. When a card has both a genus and a species, two downloads are
     * started, the genus one first and the species one second.
     */
    private void input(int id) {
        String[] q = handlerCursor.onCursorListQuestions(id);
        textView1.setText(q[0]);
        textView2.setText(q[1]);

        String familia_russian1 = handlerCursor.onCursorFamiliaRussian(id, 1);             //Семейство
        String familia_russian2 = handlerCursor.onCursorFamiliaRussian(id, 2);
        // When a card has no family, its image is also cleared.
        if (familia_russian1 != null) {
            familia1.setText(familia_russian1);
        } else {
            familia1.setText("");
            imageView1.setImageResource(android.R.color.transparent);
        }
        if (familia_russian2 != null) {
            familia2.setText(familia_russian2);
        } else {
            familia2.setText("");
            imageView2.setImageResource(android.R.color.transparent);
        }

        String genum_russian1 = handlerCursor.onCursorGenumRussian(id, 1);              //Род
        String genum_latin1 = handlerCursor.onCursorGenumLatin(id, 1);
        String genum_russian2 = handlerCursor.onCursorGenumRussian(id, 2);
        String genum_latin2 = handlerCursor.onCursorGenumLatin(id, 2);
        if (genum_russian1 != null) {
            genum1.setText(genum_russian1);
            // The image is cleared before the download starts, so the previous picture does not
            // stay visible while the new one loads.
            imageView1.setImageResource(android.R.color.transparent);
            HandlerCursorImages handlerCursorImages = new HandlerCursorImages(context);
            String imageURL1 = handlerCursorImages.onCursorSmallImageForGenum(genum_latin1);
            // onCursorSmallImageForGenum returns null when no image row names this genus; in that
            // case the image stays cleared.
            if(imageURL1 != null){
                loadImage(imageView1, imageURL1);
            }
        } else {
            genum1.setText("");
            imageView1.setImageResource(android.R.color.transparent);
        }
        if (genum_russian2 != null) {
            genum2.setText(genum_russian2);
            imageView2.setImageResource(android.R.color.transparent);
            HandlerCursorImages handlerCursorImages = new HandlerCursorImages(context);
            String imageURL2 = handlerCursorImages.onCursorSmallImageForGenum(genum_latin2);
            if(imageURL2 != null){
                loadImage(imageView2, imageURL2);
            }
        } else {
            genum2.setText("");
            imageView2.setImageResource(android.R.color.transparent);
        }

        String species_russian1 = handlerCursor.onCursorSpeciesRussian(id, 1);           //Вид
        String id_weed1 = handlerCursor.onCursorWeedId(id, 1);
        String species_russian2 = handlerCursor.onCursorSpeciesRussian(id, 2);
        String id_weed2 = handlerCursor.onCursorWeedId(id, 2);
        if (species_russian1 != null) {
            species1.setText(species_russian1);
            imageView1.setImageResource(android.R.color.transparent);
            HandlerCursorImages handlerCursorImages = new HandlerCursorImages(context);
            // The species thumbnail is looked up by the weed id at the same question and position.
            String imageURI = handlerCursorImages.onCursorSmallImage(id_weed1);
            loadImage(imageView1, imageURI);
        } else {
            species1.setText("");
            imageView1.setImageResource(android.R.color.transparent);
        }
        if (species_russian2 != null) {
            species2.setText(species_russian2);
            imageView2.setImageResource(android.R.color.transparent);
            HandlerCursorImages handlerCursorImages = new HandlerCursorImages(context);
            String imageURI = handlerCursorImages.onCursorSmallImage(id_weed2);
            loadImage(imageView2, imageURI);
        } else {
            species2.setText("");
            imageView2.setImageResource(android.R.color.transparent);
        }
    }

    /**
     * Builds a new dialog each time it is called. The dialog holds a search bar and a vertical
     * list of families from familyList(). Every change in the search text is sent to the adapter's
     * filter, and the close button dismisses the dialog. The adapter receives this activity as its
     * listener, which is how picks reach selectedFamily and selectedGenum.
     */
    private void openLightbox(){
        AlertDialog.Builder builder = new AlertDialog.Builder(GuideActivity.this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        View view = LayoutInflater.from(GuideActivity.this).inflate(R.layout.light_box_selector,
                findViewById(R.id.layoutDialogContainer));
        builder.setView(view);

        RecyclerView recyclerViewLightbox = view.findViewById(R.id.recyclerview_selector);
        SearchView searchViewLightbox = view.findViewById(R.id.selector_search_bar);
        LinearLayoutManager linearLayoutManagerLightbox = new LinearLayoutManager(this);
        recyclerViewLightbox.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        linearLayoutManagerLightbox.setOrientation(RecyclerView.VERTICAL);
        recyclerViewLightbox.setLayoutManager(linearLayoutManagerLightbox);

        FamilyAdapter adapterLightbox = new FamilyAdapter(familyList(), GuideActivity.this, this);
        recyclerViewLightbox.setAdapter(adapterLightbox);

        // Without this the SearchView keeps its default maximum width instead of spanning the
        // dialog.
        searchViewLightbox.setMaxWidth(Integer.MAX_VALUE);
        searchViewLightbox.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on each keystroke in onQueryTextChange.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapterLightbox.getFilter().filter(newText);
                return true;
            }
        });

        alertDialog = builder.create();

        view.findViewById(R.id.button_close).setOnClickListener(v -> alertDialog.dismiss());

        if(alertDialog.getWindow() != null){
            // Only the inflated layout's own background shows.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();
    }

    /**
     * Builds the dialog's data. Family names are de-duplicated through a HashSet and then sorted
     * by String natural order, so ["B","A","B"] becomes ["A","B"]. For each family it looks up the
     * Latin title, gets that family's genus list, de-duplicates it and pairs each genus with its
     * Russian title. The lists from createFamilyList and createGenumSubList are cleared and
     * refilled in place, so they must be modifiable.
     */
    private List<Family> familyList() {
        HandlerCursorQuestions handlerCursorQuestions = new HandlerCursorQuestions(this);
        List<String> listFamily = handlerCursorQuestions.createFamilyList();
        Set<String> setFamily = new HashSet<>(listFamily);
        listFamily.clear();
        listFamily.addAll(setFamily);
        Collections.sort(listFamily);

        List<Family> familyList = new ArrayList<>();

        for(int i = 0; i < listFamily.size(); i++){
            String familiaTitleLatin = handlerCursorQuestions.getFamilyTitleLatin(listFamily.get(i));
            List<String> genumSubList = handlerCursorQuestions.createGenumSubList(familiaTitleLatin);
            Set<String> setSubGenum = new HashSet<>(genumSubList);
            genumSubList.clear();
            // No sort follows, so genus order inside a family is whatever the HashSet iteration
            // gives.
            genumSubList.addAll(setSubGenum);
            List<Genum> genumList = new ArrayList<>();
            for(int j = 0; j < genumSubList.size(); j++) {
                String genumTitleRus = handlerCursorQuestions.getGenumTitleRus(genumSubList.get(j));
                genumList.add(new Genum(genumTitleRus, genumSubList.get(j)));
            }
            familyList.add(new Family(listFamily.get(i), familiaTitleLatin, genumList));
        }
        return familyList;
    }

    @Override
    public void selectedGenum(Genum genum) {
        int nQID = new HandlerCursorQuestions(this).returnIDSelectedGenum(genum.getTitleGenumLatin());
        if(nQID == 0){
            openWeedActivity(new HandlerCursorQuestions(this).returnIDSelectedGenumIf0(genum.getTitleGenumLatin()));
        } else {
            nextQuestionID = nQID;
            input(nQID);
            alertDialog.dismiss();
        }
    }

    @Override
    public void selectedFamily(Family family){
        int nQID = new HandlerCursorQuestions(this).returnIDSelectedFamily(family.getTitleFamilyLatin());
        if(nQID == 0){
            selectedGenum(new HandlerCursorQuestions(this).returnIDSelectedFamilyIf0(family.getTitleFamilyLatin()));
        } else {
            nextQuestionID = nQID;
            input(nQID);
            alertDialog.dismiss();
        }
    }
}
