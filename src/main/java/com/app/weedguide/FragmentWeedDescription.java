/*
 * Shows the text description of the weed passed to the host activity under the "weed" extra, and
 * links to up to three similar weeds. onCreateView reads that weed and asks HandlerCursorMainNew
 * for eight paragraph texts and six similar-weed strings. It fills the matching TextViews and
 * hides the container of every block whose text is null. Tapping a similar weed calls
 * similarOnClickWeed, which uses HandlerCursorMain to choose WeedActivityNew or WeedActivity and
 * starts it with the chosen weed.
 */
package com.app.weedguide;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Objects;

public class FragmentWeedDescription extends Fragment {

    @Override
    public View onCreateView(final LayoutInflater inflater,final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_weed_description, container, false);
        //Intent that give data
        Intent intent = requireActivity().getIntent();
        //Extract data
        Weed weed = Objects.requireNonNull((Weed) intent.getExtras().get("weed"));
        // The weed is read from the activity's intent, so the line above throws
        // NullPointerException when the activity was started without a "weed" extra. Its Latin
        // title is the only key handed to the lookups below.
        String weedTitleLatin = weed.getTitleWeedLatin();
        //link to views
        TextView numberParagraph1 = root.findViewById(R.id.textView1_2);
        TextView numberParagraph2 = root.findViewById(R.id.textView2_2);
        TextView numberParagraph3 = root.findViewById(R.id.textView3_2);
        TextView numberParagraph4 = root.findViewById(R.id.textView4_2);
        TextView numberParagraph5 = root.findViewById(R.id.textView5_2);
        TextView numberParagraph6 = root.findViewById(R.id.textView6_2);
        TextView numberParagraph7 = root.findViewById(R.id.textView7_2);
        TextView numberParagraph8 = root.findViewById(R.id.textView8_2);
        // Similar-weed rows 1 to 3 each pair two views: the first takes similar1, similar3 or
        // similar5, and the second takes similar2, similar4 or similar6.
        TextView line1 = root.findViewById(R.id.textView9_1_2);
        TextView line2 = root.findViewById(R.id.textView9_1_4);
        TextView line1_2 = root.findViewById(R.id.textView9_2_2);
        TextView line2_2 = root.findViewById(R.id.textView9_2_4);
        TextView line1_3 = root.findViewById(R.id.textView9_3_2);
        TextView line2_3 = root.findViewById(R.id.textView9_3_4);

        HandlerCursorMainNew descriptionWeed = new HandlerCursorMainNew(getActivity());
        //extract data
        String text1 = descriptionWeed.description1(weedTitleLatin);
        // Only description1 receives the Latin title; the other thirteen calls take no arguments
        // and run after it in this order.
        String text2 = descriptionWeed.description2();
        String text3 = descriptionWeed.description3();
        String text4 = descriptionWeed.description4();
        String text5 = descriptionWeed.description5();
        String text6 = descriptionWeed.description6();
        String text7 = descriptionWeed.description7();
        String text8 = descriptionWeed.description8();
        String text9 = descriptionWeed.similar1();
        String text10 = descriptionWeed.similar2();
        String text11 = descriptionWeed.similar3();
        String text12 = descriptionWeed.similar4();
        String text13 = descriptionWeed.similar5();
        String text14 = descriptionWeed.similar6();

        //line set data
        if (text1 != null) {
            numberParagraph1.setText(text1);
        } else {
            // A null text hides the whole constraint_layout_text container rather than just the
            // TextView, and paragraphs 2 to 8 follow the same rule.
            root.findViewById(R.id.constraint_layout_text1).setVisibility(View.GONE);
        }

        if (text2 != null) {
            numberParagraph2.setText(text2);
        } else {
            root.findViewById(R.id.constraint_layout_text2).setVisibility(View.GONE);
        }

        if (text3 != null) {
            numberParagraph3.setText(text3);
        } else {
            root.findViewById(R.id.constraint_layout_text3).setVisibility(View.GONE);
        }

        if (text4 != null) {
            numberParagraph4.setText(text4);
        } else {
            root.findViewById(R.id.constraint_layout_text4).setVisibility(View.GONE);
        }

        if (text5 != null) {
            numberParagraph5.setText(text5);
        } else {
            root.findViewById(R.id.constraint_layout_text5).setVisibility(View.GONE);
        }

        if (text6 != null) {
            numberParagraph6.setText(text6);
        } else {
            root.findViewById(R.id.constraint_layout_text6).setVisibility(View.GONE);
        }

        if (text7 != null) {
            numberParagraph7.setText(text7);
        } else {
            root.findViewById(R.id.constraint_layout_text7).setVisibility(View.GONE);
        }

        if (text8 != null) {
            numberParagraph8.setText(text8);
        } else {
            root.findViewById(R.id.constraint_layout_text8).setVisibility(View.GONE);
        }

        //buttons that open similar weeds
        ImageButton button1 = root.findViewById(R.id.click1);
        ImageButton button2 = root.findViewById(R.id.click2);
        ImageButton button3 = root.findViewById(R.id.click3);


        // Similar-weed rows are nested. Row 2 is considered only when row 1 exists, and row 3 only
        // when row 2 does. A null text9 hides all of section 9, and a null text11 hides rows 2 and
        // 3 together.
        if (text9 != null) {
            line1.setText(text9);
            // The second view of each row is set without a null check, and setText(null) leaves it
            // empty.
            line2.setText(text10);

            // open similar weed on click
            Weed weed1 = descriptionWeed.similarOnClick(text9);
            // similarOnClick is looked up with the row's first text. The button is made visible
            // and wired only when that call returns a weed.
            if(weed1!=null){
                button1.setVisibility(View.VISIBLE);
                button1.setOnClickListener(v -> similarOnClickWeed(weed1));
            }

            if (text11 != null) {
                line1_2.setText(text11);
                line2_2.setText(text12);

                // open similar weed on click
                Weed weed2 = descriptionWeed.similarOnClick(text11);
                if(weed2!=null){
                    button2.setVisibility(View.VISIBLE);
                    button2.setOnClickListener(v -> similarOnClickWeed(weed2));
                }

                if (text13 != null) {
                    line1_3.setText(text13);
                    line2_3.setText(text14);

                    // open similar weed on click
                    Weed weed3 = descriptionWeed.similarOnClick(text13);
                    if(weed3!=null){
                        button3.setVisibility(View.VISIBLE);
                        button3.setOnClickListener(v -> similarOnClickWeed(weed3));
                    }

                } else {
                    root.findViewById(R.id.constraint_layout_text9_3).setVisibility(View.GONE);
                }
            }
                else {
                root.findViewById(R.id.constraint_layout_text9_2).setVisibility(View.GONE);
                root.findViewById(R.id.constraint_layout_text9_3).setVisibility(View.GONE);
            }
        } else {
            root.findViewById(R.id.constraint_layout_text9).setVisibility(View.GONE);
        }
        return root;
    }

    private void similarOnClickWeed(Weed weed){
        // A non-null result from HandlerCursorMain.selectActivity for the weed's Latin title
        // chooses WeedActivityNew; null falls back to WeedActivity.
        boolean check_activity_layout = newOrOldActivity(weed);
        Intent intent1;
        if(check_activity_layout){
            intent1 = new Intent(getActivity(), WeedActivityNew.class);
        }else{
            intent1 = new Intent(getActivity(), WeedActivity.class);
        }
        // The weed is sent under the same "weed" key that onCreateView reads from its own
        // activity's intent.
        intent1.putExtra("weed", weed);
        startActivity(intent1);
    }

    private boolean newOrOldActivity(Weed weed1){
        HandlerCursorMain newWeedActivity = new HandlerCursorMain(getActivity());
        // Only whether the lookup is null matters here, and each check builds a new
        // HandlerCursorMain.
        return newWeedActivity.selectActivity(weed1.getTitleWeedLatin()) != null;
    }
}
