/*
 * Checks the species photos on both species pages. Thumbnails download from the loopback server,
 * and a failed download leaves a drawable without a bitmap. Tapping a thumbnail opens a lightbox
 * dialog with the species names, the photo's caption and linked attribution, and the large photo,
 * and its close button dismisses it.
 */
package com.app.weedguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    @Rule
    public final LoopbackImages images = new LoopbackImages();

    /** Waits for the view's download to end and returns its bitmap, null where it failed. */
    private static Bitmap loaded(View page, int id) {
        ImageView view = page.findViewById(id);
        // The wait is for any drawable at all. A failed download still ends with a BitmapDrawable
        // whose bitmap is null, which is why the helper can return null.
        Ui.await(() -> view.getDrawable() != null);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static String link(Dialog dialog, int id) {
        CharSequence text = ((TextView) dialog.findViewById(id)).getText();
        // Only the first URLSpan is read, so a text carrying several links reports just the first
        // one.
        URLSpan span = ((Spanned) text).getSpans(0, text.length(), URLSpan.class)[0];
        return text + " -> " + span.getURL();
    }

    @Test
    public void thumbnailsLoadAndOpenTheLightboxOfTheirRow() {
        // Row 4's thumbnail URL points at /none/, which the server answers with 404, so only the
        // fourth thumbnail fails.
        images.write("update dateBaseImages14 set small_image = ? where _id = 4", images.base + "/none/4");
        View main = SpeciesPageTest.tab(SpeciesPageTest.open(WeedActivityNew.class,
                new Weed("Бодяк полевой", "Cirsium arvense", "1")), FragmentWeedMain.class);
        for (int id : new int[]{R.id.imageView1, R.id.imageView2, R.id.imageView3}) {
            // The served thumbnail is 40 by 40 but shows as 200 by 200, so the app scales
            // thumbnails to a fixed square.
            assertEquals(200, loaded(main, id).getWidth());
            assertEquals(200, loaded(main, id).getHeight());
        }
        assertNull(loaded(main, R.id.imageView4));

        // The second thumbnail opens the lightbox of its own row, as the caption Бодяк полевой:
        // корзинки shows.
        main.findViewById(R.id.imageView2).performClick();
        Dialog lightbox = ShadowDialog.getLatestDialog();
        assertEquals("Бодяк полевой", ((TextView) lightbox.findViewById(R.id.title_russian)).getText().toString());
        assertEquals("Cirsium arvense (L.) Scop.", ((TextView) lightbox.findViewById(R.id.title_latin)).getText().toString());
        assertEquals("Бодяк полевой: корзинки",
                ((TextView) lightbox.findViewById(R.id.attributions_title_image)).getText().toString());
        assertEquals("CC BY-SA 4.0 -> https://creativecommons.org/licenses/by-sa/4.0/",
                link(lightbox, R.id.attributions_license));
        assertEquals("И. Петров -> https://images.weedguide.example/authors/2", link(lightbox, R.id.attributions_author));
        assertEquals("Фотоархив справочника -> https://images.weedguide.example/", link(lightbox, R.id.attributions_source));
        // The lightbox photo comes from the large URL and keeps the served 64 by 48 size, unlike
        // the thumbnails.
        Bitmap photo = loaded(lightbox.getWindow().getDecorView(), R.id.photoView);
        assertEquals(64, photo.getWidth());
        assertEquals(48, photo.getHeight());

        lightbox.findViewById(R.id.button_close).performClick();
        assertFalse(lightbox.isShowing());
    }

    @Test
    public void oldPageShowsItsOnePhotoAndItsLightbox() {
        View page = SpeciesPageTest.open(WeedActivity.class, new Weed("Бодяк обыкновенный", "Cirsium vulgare", "2"))
                .getWindow().getDecorView();
        assertEquals(200, loaded(page, R.id.imageView1).getWidth());
        // The old page fills only the first image view, and the second one never gets a drawable.
        assertNull(((ImageView) page.findViewById(R.id.imageView2)).getDrawable());

        page.findViewById(R.id.imageView1).performClick();
        Dialog lightbox = ShadowDialog.getLatestDialog();
        assertEquals("Бодяк обыкновенный", ((TextView) lightbox.findViewById(R.id.title_russian)).getText().toString());
        assertEquals("Бодяк обыкновенный",
                ((TextView) lightbox.findViewById(R.id.attributions_title_image)).getText().toString());
        // The author link is not the one shown in the tabbed page's lightbox, so each lightbox
        // reads the attribution of the row that was tapped.
        assertEquals("И. Петров -> https://images.weedguide.example/authors/5", link(lightbox, R.id.attributions_author));
        assertEquals(64, loaded(lightbox.getWindow().getDecorView(), R.id.photoView).getWidth());
        lightbox.findViewById(R.id.button_close).performClick();
        assertFalse(lightbox.isShowing());
    }
}
