/*
 * A Dialog whose show() first sizes it to 90% of the screen width, together with a builder that
 * makes a titled list of string items from custom_alert_dialog_2. Selecting an item passes the
 * dialog and the row position to the caller's DialogInterface.OnClickListener through
 * ListItemClickListener, which then dismisses the dialog. The builder's setters return the
 * builder, so calls chain before build().
 */
package com.cytavo.jmessage.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.jmessage.R;

public class CustomListDialog extends Dialog {

    public CustomListDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void show() {
        // The width is set on the window before super.show() displays it.
        setWidthRatio(this, 0.9f);
        super.show();
    }

    /**
     * Only the width changes; the other window attributes keep their values. The cast truncates,
     * so a ratio of 0.9 on a 1081 px display gives 972 px.
     */
    public static void setWidthRatio(Dialog dialog, float ratio) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        params.width = (int) (metrics.widthPixels * ratio);
        window.setAttributes(params);
    }


    public static class ActionSheetBuilder {
        private Context context;
        private String title;
        private String[] items;
        /**
         * Package-visible so ListItemClickListener can read it. When it is null, item clicks have
         * no effect and the dialog stays open.
         */
        DialogInterface.OnClickListener itemClickListener;
        private ListView listView;
        /**
         * No builder method changes this, so a built dialog can be cancelled with back or by
         * touching outside it.
         */
        private boolean cancelable = true;

        public ActionSheetBuilder(Context context) {
            this.context = context;
        }

        public ActionSheetBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ActionSheetBuilder setItems(String[] items,
                                           DialogInterface.OnClickListener itemClickListener) {
            this.items = items;
            this.itemClickListener = itemClickListener;
            return this;
        }

        public CustomListDialog build() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomListDialog dialog = new CustomListDialog(context,
                    R.style.CustomAlertDialog2);
            // Inflated without a parent. addContentView then gives the view full width and wrapped
            // height.
            View contentView = inflater.inflate(
                    R.layout.custom_alert_dialog_2, null);
            dialog.addContentView(contentView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            TextView titleTv = (TextView) contentView
                    .findViewById(R.id.title);
            titleTv.setText(title);
            listView = (ListView) contentView.findViewById(R.id.list);

            // Each string becomes one row from custom_alert_dialog_item_2, and its index is the
            // position reported to the listener.
            listView.setAdapter(new ArrayAdapter<String>(context,
                    R.layout.custom_alert_dialog_item_2, items));

            listView.setOnItemClickListener(new ListItemClickListener(this, dialog));
            dialog.setContentView(contentView);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            return dialog;
        }

    }
}
