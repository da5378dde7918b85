/*
 * A confirm/cancel dialog whose text and button setters work both before and after the dialog is
 * shown. Each setter stores its value in a field and, if the views already exist, writes it to
 * them at once. initView, run from onCreate, looks up the views and then replays every stored
 * value. A click first goes to the optional listener and then dismisses the dialog, but dismissal
 * after confirm can be turned off.
 */
package com.cyveto.xmt.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyveto.xmt.app.R;
import com.cyveto.xmt.app.utils.publicutils.PixelsUtil;

public class CustomDialog extends Dialog implements View.OnClickListener{
    TextView title;
    TextView content;
    TextView dialogCancle;
    TextView dialogConfirm;
    View line;

    private OnDialogConfimListener mOnConfirmListener;
    private CharSequence mContent;
    private CharSequence mSubContent;
    private boolean isSubContentVisible;
    private String mConfirmText;
    private String mCancleText;
    private boolean isSingleButton;
    /**
     * Defaults to true, so confirm dismisses the dialog; only setConfirmFinishNotDismiss clears
     * it.
     */
    boolean confirmDismiss=true;

    public CustomDialog(Context context) {
        super(context, R.style.Theme_ActivityDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_custom_layout, null);
        // Multiplying before dividing keeps integer precision: 1080 px gives 1080*8/10 = 864,
        // whereas 8/10 alone would truncate to 0.
        int width = getContext().getResources().getDisplayMetrics().widthPixels * 8 / 10;
        setContentView(convertView, new ViewGroup.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        initView();
        // Only taps outside are blocked; the back key still cancels through Dialog's default,
        // which bypasses onClick and so never calls the listener's cancel.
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
        if(mContent != null)title.setText(mContent);
        if(mSubContent != null)content.setText(mSubContent);
        // Runs after both TextViews are bound, because updateSubContentUI dereferences them.
        updateSubContentUI();
        if(mConfirmText != null)setConfirmText(mConfirmText);
        if(mCancleText != null)setCancleText(mCancleText);
        if(isSingleButton)setSingleButton();
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss in both branches, so its callbacks see the dialog still
        // showing.
        switch (v.getId()){
            case R.id.dialog_cancle:
                if(mOnConfirmListener != null)mOnConfirmListener.cancel();
                dismiss();
                break;
            case R.id.dialog_confirm:
                if(mOnConfirmListener != null)mOnConfirmListener.confirm();
                if(confirmDismiss)dismiss();
                break;
        }
    }

    /**
     * Both callbacks are invoked only from onClick, never from back-key cancellation.
     */
    public interface OnDialogConfimListener{
        void confirm();
        void cancel();
    }

    public CustomDialog setOnDialogConfirmListener(OnDialogConfimListener listener){
        mOnConfirmListener = listener;
        return this;
    }
    public CustomDialog setContentText(String content){
        mContent = content;
        if(title != null)title.setText(content);
        return this;
    }
    public CustomDialog setContentText(SpannableString content){
        mContent = content;
        if(title != null)title.setText(content);
        return this;
    }
    public CustomDialog setSubContent(String subContent){
        mSubContent = subContent;
        // Before onCreate only the text is stored; the visible flag is not set here, so initView
        // shows it only if setSubContentVisibility(true) was also called.
        if(content != null){
            content.setText(subContent);
            setSubContentVisibility(true);
        }
        return this;
    }

    public CustomDialog setSubContentVisibility(boolean isVisiable){
        isSubContentVisible = isVisiable;
        // updateSubContentUI needs both views, so before onCreate only the flag is kept and
        // initView applies it later.
        if (title != null && content != null)updateSubContentUI();
        return this;
    }

    private void updateSubContentUI() {
        // Only the visible case is handled; passing false leaves the current padding and
        // visibility unchanged.
        if(isSubContentVisible){
            title.setPadding(PixelsUtil.dip2px(20), PixelsUtil.dip2px(30), PixelsUtil.dip2px(20), PixelsUtil.dip2px(15));
            content.setVisibility(View.VISIBLE);
        }
    }


    /**
     * This and the two setters below are also kept, so that initView applies them when they
     * come before onCreate.
     */
    public CustomDialog setConfirmText(String text){
        mConfirmText = text;
        if(dialogConfirm != null)dialogConfirm.setText(text);
        return this;
    }

    public CustomDialog setCancleText(String text){
        mCancleText = text;
        if(dialogCancle != null) dialogCancle.setText(text);
        return this;
    }

    public CustomDialog setSingleButton(){
        isSingleButton = true;
        // Views are only hidden; nothing in this class shows them again.
        if(line != null)line.setVisibility(View.GONE);
        if(dialogCancle != null)dialogCancle.setVisibility(View.GONE);
        return this;
    }

    public CustomDialog setConfirmFinishNotDismiss(){
        // Affects only the confirm button; cancel still always dismisses.
        confirmDismiss = false;
        return this;

    }

}
