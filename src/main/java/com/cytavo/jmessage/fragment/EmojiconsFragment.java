/*
 * Shows five pages of emoji grids (people, nature, objects, places and symbols) in a ViewPager
 * with a circle indicator. It also offers static helpers that insert an emoji into an EditText or
 * send it a backspace. Each grid page is an EmojiconGridFragment that gets its emoji array as an
 * argument.
 */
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

public class EmojiconsFragment extends Fragment {
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.emojicons_fragment, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.emojis_pager);
        // Pages are managed through getFragmentManager, and the list order sets the page order,
        // with People first.
        pager.setAdapter(new EmojiconsPagerAdapter(getFragmentManager(),
                Arrays.asList(
                        newGrid(com.rockerhieu.emojicon.emoji.People.DATA), 
                        newGrid(com.rockerhieu.emojicon.emoji.Nature.DATA), 
                        newGrid(com.rockerhieu.emojicon.emoji.Objects.DATA), 
                        newGrid(com.rockerhieu.emojicon.emoji.Places.DATA),
                        newGrid(com.rockerhieu.emojicon.emoji.Symbols.DATA))));
        // Bound to the pager so the dots follow the current page.
        CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.emojis_pager_indicator);
        indicator.setViewPager(pager);
        return view;
    }

    // EmojiconGridFragment.newInstance is protected in emojicon 1.3.1; this sets the same argument.
    private static EmojiconGridFragment newGrid(com.rockerhieu.emojicon.emoji.Emojicon[] data) {
        EmojiconGridFragment fragment = new EmojiconGridFragment();
        Bundle args = new Bundle();
        args.putSerializable("emojicons", data);
        fragment.setArguments(args);
        return fragment;
    }

    private static class EmojiconsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        /**
         * The fixed list from Arrays.asList, indexed directly by page position.
         */
        private List<EmojiconGridFragment> fragments;

        public EmojiconsPagerAdapter(FragmentManager fm, List<EmojiconGridFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        // fragment shown on the given page
        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        // number of pages
        @Override
        public int getCount() {
            return this.fragments.size();
        }
    }

    public static void appendEmoji(EditText editText, com.rockerhieu.emojicon.emoji.Emojicon emojiIcon) {
        if (editText == null || emojiIcon == null) {
            return;
        }
        // getSelectionStart returns -1 when the field has no selection or cursor, and in that case
        // the emoji goes to the end.
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0) {
            editText.append(emojiIcon.getEmoji());
        } else {
            // The selection can run backwards, so min and max order the range before emojiIcon.getEmoji()
            // replaces it.
            editText.getText().replace(Math.min(start, end), Math.max(start, end), emojiIcon.getEmoji(), 0, emojiIcon.getEmoji().length());
        }
    }
    
    public static void sendBackspace(EditText editText) {
        // Action 0 is ACTION_DOWN, so only a key-down DEL is dispatched, and the flags mark it as
        // coming from the soft keyboard.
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
