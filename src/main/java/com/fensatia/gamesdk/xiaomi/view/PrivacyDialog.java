/*
 * A dialog that shows a web page with two buttons, built through the nested Builder. The Builder's
 * constructor inflates the layout and looks up the button and WebView views by resource name.
 * setUrl starts loading the page at once. create attaches click handlers that dismiss the dialog
 * and then call the stored listeners. Because those handlers read the listener fields only when a
 * button is clicked, a listener set after create still takes effect.
 */
package com.fensatia.gamesdk.xiaomi.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fensatia.gamesdk.utils.ResourcesUtils;

public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
    }

    public PrivacyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 隐私协议弹窗
     */
    public static class Builder {
        private PrivacyDialog mDialog;
        private View mLayout;
        private TextView mTitle;
        private TextView mLeft;
        private TextView mRight;
        private WebView mWebView;

        private View.OnClickListener mLeftClickListener;
        private View.OnClickListener mRightClickListener;


        public Builder(Context context) {
            // The style, layout and view IDs are looked up by name through ResourcesUtils, so
            // these resource names must exist in the app's resources.
            this.mDialog = new PrivacyDialog(context, ResourcesUtils.getStyleID("fensatia_CustomDialog", context));
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            mLayout = inflater.inflate(ResourcesUtils.getLayoutID("fensatia_privacy_dialog", context), null, false);
            mDialog.addContentView(mLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mLeft = mLayout.findViewById(ResourcesUtils.getID("bz_left",context));
            mRight = mLayout.findViewById(ResourcesUtils.getID("bz_right",context));
            mWebView = mLayout.findViewById(ResourcesUtils.getID("bz_webview",context));
        }

        /**
         * Loading starts immediately instead of at show time, so the page can load while the
         * dialog is still being built.
         */
        public Builder setUrl(String url){
            mWebView.loadUrl(url);
            return this;
        }



        public Builder setLeftClickListener(View.OnClickListener leftClickListener) {
            this.mLeftClickListener = leftClickListener;
            return this;
        }

        public Builder setRightClickListener(View.OnClickListener rightClickListener) {
            this.mRightClickListener = rightClickListener;
            return this;
        }

        public PrivacyDialog create() {
            mLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    // With no listener set, a tap on this button only closes the dialog.
                    if (mLeftClickListener != null) {
                        mLeftClickListener.onClick(v);
                    }
                }
            });
            mRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    if (mRightClickListener != null) {
                        mRightClickListener.onClick(v);
                    }
                }
            });

            mDialog.setContentView(mLayout);
            // Neither the Back key nor a touch outside closes the dialog, so the only way to leave
            // it is through one of the two buttons.
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            return mDialog;
        }
    }
}
