package cn.jalrator.discount.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dralalia.xldutils.view.SwitchPasswordEditText;

/**
 * The password field with its show/hide switch, giving callers its EditText.
 */
public class MyPasswordEditText extends SwitchPasswordEditText {

    public MyPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditText getEditText() {
        return (EditText) findViewById(com.dralalia.xldutils.R.id.et_password);
    }
}
