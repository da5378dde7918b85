/*
 * Shows a first-run agreement dialog at 80% of screen width whose body is built from plain text
 * and four clickable links. Two of the links open UserAgreementActivity and two open
 * UserPrivacyActivity. Declining finishes the hosting Activity, while agreeing writes false to a
 * first-start preference flag and dismisses the dialog. Every key press is consumed and outside
 * taps are ignored, so only the two buttons close it.
 */
package com.cyveto.xmt.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyveto.xmt.app.R;
import com.cyveto.xmt.app.conn.ui.UserAgreementActivity;
import com.cyveto.xmt.app.conn.ui.UserPrivacyActivity;
import com.cyveto.xmt.app.utils.publicutils.SharedPreferencesUtil;

public class UserGuideDialog extends Dialog implements View.OnClickListener {
    TextView title;
    TextView content;
    TextView dialogCancle;
    TextView dialogConfirm;
    View line;


    boolean confirmDismiss=true;
    /**
     * Kept so the cancel branch can cast it to Activity and finish it; the constructor therefore
     * needs an Activity context.
     */
    private Context mContext;

    public UserGuideDialog(Context context) {
        super(context, R.style.Theme_ActivityDialogStyle);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_user_guide_layout, null);
        int width = getContext().getResources().getDisplayMetrics().widthPixels * 8 / 10;
        setContentView(convertView, new ViewGroup.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        initView();
        setCanceledOnTouchOutside(false);
    }

    protected void initView(){
        title = findViewById(R.id.dialog_title);
        content = findViewById(R.id.dialog_content);

        dialogCancle = findViewById(R.id.dialog_cancle);
        dialogConfirm = findViewById(R.id.dialog_confirm);
        line = findViewById(R.id.buy_line3);
        dialogCancle.setOnClickListener(this);
        dialogConfirm.setOnClickListener(this);


        // setText replaces any text from the layout; each later append adds to the end, so the
        // order of the appends is the order of the sentence the user reads.
        content.setText("感谢您选择小魔投APP。\n");
        // A transparent highlight stops a tapped link from showing the default selection
        // background.
        content.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));

        SpannableString spannableString = new SpannableString("《小魔投用户注册服务协议》");
        // super.updateDrawState applies the default link styling first; the override then changes
        // only the color and the underline.
        ClickableSpan mClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                getContext().startActivity(new Intent(getContext(), UserAgreementActivity.class));
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF4081"));
                // ANDing with the inverted mask clears only the underline bit and keeps bold,
                // anti-alias and the other paint flags as they were.
                ds.setFlags(ds.getFlags() & ~TextPaint.UNDERLINE_TEXT_FLAG);
            }
        };
        // The span covers the whole string from 0 to its length; EXCLUSIVE_EXCLUSIVE keeps text
        // appended after it from becoming part of the link.
        spannableString.setSpan(mClickableSpan,0,spannableString.length(),SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.append(spannableString);

        content.append(new SpannableString("包含了使用我们的服务相关的完整协议和条件。"));

        // Same pattern as the first link, but it opens the privacy screen instead.
        SpannableString spannableString2 = new SpannableString("《小魔投隐私政策》");
        ClickableSpan mClickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                getContext().startActivity(new Intent(getContext(), UserPrivacyActivity.class));
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF4081"));
                ds.setFlags(ds.getFlags() & ~TextPaint.UNDERLINE_TEXT_FLAG);
            }
        };
        spannableString2.setSpan(mClickableSpan2,0,spannableString2.length(),SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.append(spannableString2);
        content.append(new SpannableString("描述了我们如何收集，使用，存储，共享和传输您的个人信息，以及您如何访问和使用我们的服务。您必须年满13周岁才能使用们的服务。如您满13周岁但根据当地法律仍属于未成年人的，应在监护人同意上述全部协议后方可使用我们的服务。\n为了更好了解您的权利，义务和救济途径等，请您仔细阅读"));

        // This shorter title repeats the agreement link's target, inside the sentence that asks
        // the user to read both documents.
        SpannableString spannableString3 = new SpannableString("《服务协议》");
        ClickableSpan mClickableSpan3 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                getContext().startActivity(new Intent(getContext(), UserAgreementActivity.class));
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF4081"));
                ds.setFlags(ds.getFlags() & ~TextPaint.UNDERLINE_TEXT_FLAG);
            }
        };
        spannableString3.setSpan(mClickableSpan3,0,spannableString3.length(),SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.append(spannableString3);

        content.append(new SpannableString("和"));

        // This shorter title repeats the privacy link's target.
        SpannableString spannableString4 = new SpannableString("《隐私政策》");
        ClickableSpan mClickableSpan4 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                getContext().startActivity(new Intent(getContext(), UserPrivacyActivity.class));
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF4081"));
                ds.setFlags(ds.getFlags() & ~TextPaint.UNDERLINE_TEXT_FLAG);
            }
        };
        spannableString4.setSpan(mClickableSpan4,0,spannableString4.length(),SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.append(spannableString4);
        content.append(new SpannableString("的内容。\n如您同意上述全部协议，请点击“同意”后访问和使用我们的服务。点击“同意”即表示您已经阅读，了解并同意上述全部协议的全部内容。如您不同意任一协议内容，请停止使用我们的服务。"));

        // Without LinkMovementMethod, taps on the text never reach the ClickableSpan onClick
        // handlers, and the links would do nothing.
        content.setMovementMethod(LinkMovementMethod.getInstance());


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Declining does not dismiss the dialog or touch the preference; it closes the whole
            // hosting Activity.
            case R.id.dialog_cancle:
                ((Activity)mContext).finish();
                break;
            case R.id.dialog_confirm:
                // The flag is written before dismissing. confirmDismiss is never cleared in this
                // class, so confirm always dismisses.
                SharedPreferencesUtil.getInstance().setBoolean("isFirstStart_v24",false);
                if(confirmDismiss)dismiss();
                break;
        }
    }

    /**
     * Returning true consumes every key, including back, so the dialog cannot be cancelled and the
     * Activity never receives the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        return true;
    }
}
