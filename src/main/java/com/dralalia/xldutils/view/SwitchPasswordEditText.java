/*
 * Wraps an inflated TextInputLayout, EditText and TextView into one password field whose text can
 * be shown or masked. Every constructor calls init, which binds the three views, reads the hint,
 * maxLength and showPassword attributes, and makes a tap on the TextView flip the mask. The
 * showPassword field is the shared state, and nothing changes unless a new mode differs from it.
 */
package com.dralalia.xldutils.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.design.widget.TextInputLayout;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dralalia.xldutils.R;

public class SwitchPasswordEditText extends FrameLayout {

    /**
     * Starts true so that a later showPassword(false), such as the attribute default, differs from
     * it and installs the mask; starting false would make that call do nothing.
     */
    private boolean showPassword = true;
    private TextInputLayout tl_password;
    private EditText et_password;
    private TextView action_switch;

    public SwitchPasswordEditText(Context context) {
        super(context);
        init(context, null);
    }

    public SwitchPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SwitchPasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SwitchPasswordEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    void init(Context context, AttributeSet attrs){
        LayoutInflater.from(context).inflate(R.layout.view_switch_password_edit_text, this, true);
        tl_password = (TextInputLayout) findViewById(R.id.tl_password);
        et_password = (EditText) findViewById(R.id.et_password);
        action_switch = (TextView) findViewById(R.id.action_switch);

        // Built from code, nothing is read and the field shows its text as a new EditText does.
        if(attrs != null){
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SwitchPasswordEditText);
            String hint = ta.getString(R.styleable.SwitchPasswordEditText_android_hint);
            if(!TextUtils.isEmpty(hint)){
                tl_password.setHint(hint);
            }
            // Without the attribute the limit is 18 characters, and a value of 0 or below leaves
            // the EditText's filters untouched.
            int maxLength = ta.getInt(R.styleable.SwitchPasswordEditText_android_maxLength, 18);
            if(maxLength > 0){
                et_password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
            showPassword(ta.getBoolean(R.styleable.SwitchPasswordEditText_showPassword, false));
            ta.recycle();
        }

        action_switch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showPassword(!showPassword);
            }
        });
    }

    /**
     * The enabled flag is set before the message is handed to the layout.
     */
    public void setError(boolean enabled, CharSequence error){
        tl_password.setErrorEnabled(enabled);
        tl_password.setError(error);
    }

    public void addTextWatcher(TextWatcher textWatcher){
        et_password.addTextChangedListener(textWatcher);
    }

    public void showPassword(boolean enabled){
        if(showPassword != enabled){
            showPassword = enabled;

            // The cursor is saved first because swapping the transformation method can move it;
            // with the cursor after the 5th character, it is put back at 5.
            int index = et_password.getSelectionEnd();
            // The switch is marked selected exactly while the text is masked.
            action_switch.setSelected(!showPassword);
            if(showPassword){
                et_password.setTransformationMethod(null);
            }else{
                et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            et_password.setSelection(index);
        }
    }

}
