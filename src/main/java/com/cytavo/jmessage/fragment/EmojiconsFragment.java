package com.cytavo.jmessage.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.widget.CirclePageIndicator;
import com.rockerhieu.emojicon.EmojiconGridFragment;

import java.util.Arrays;
import java.util.List;

/**
 * Five EmojiconGridFragment pages in a ViewPager, with a circle indicator bound to the pager.
 */
public class EmojiconsFragment extends Fragment {
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.emojicons_fragment, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.emojis_pager);
        // The order of this list is the order of the pages.
        pager.setAdapter(new EmojiconsPagerAdapter(getFragmentManager(),
                Arrays.asList(
                        EmojiconGridFragment.a(com.rockerhieu.emojicon.a.d.a), 
                        EmojiconGridFragment.a(com.rockerhieu.emojicon.a.b.a), 
                        EmojiconGridFragment.a(com.rockerhieu.emojicon.a.c.a), 
                        EmojiconGridFragment.a(com.rockerhieu.emojicon.a.e.a),
                        EmojiconGridFragment.a(com.rockerhieu.emojicon.a.f.a))));
        CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.emojis_pager_indicator);
        indicator.setViewPager(pager);
        return view;
    }

    /**
     * Pages come from the list exactly as passed, so the page count is its size.
     */
    private static class EmojiconsPagerAdapter extends android.support.v4.app.r {
        private List<EmojiconGridFragment> fragments;

        public EmojiconsPagerAdapter(FragmentManager fm, List<EmojiconGridFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        // fragment shown on the given page
        @Override
        public Fragment a(int position) {
            return this.fragments.get(position);
        }

        // number of pages
        @Override
        public int b() {
            return this.fragments.size();
        }
    }

    public static void appendEmoji(EditText editText, com.rockerhieu.emojicon.a.a emojiIcon) {
        if (editText == null || emojiIcon == null) {
            return;
        }
        // start is negative when the field has no selection, and the text is then appended at the
        // end.
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0) {
            editText.append(emojiIcon.a());
        } else {
            // The selection can run backwards, so min and max order the range before emojiIcon.a()
            // replaces it.
            editText.getText().replace(Math.min(start, end), Math.max(start, end), emojiIcon.a(), 0, emojiIcon.a().length());
        }
    }
    
    public static void sendBackspace(EditText editText) {
        // Only a key-down event is sent; action 0 is KeyEvent.ACTION_DOWN.
        editText.dispatchKeyEvent(new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
