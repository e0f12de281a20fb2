/*
 * Runs the registration screen of the pedometer app. bindLayout supplies the layout, and
 * initParams sets up the username field. That field gets an input filter that blocks any inserted
 * text containing characters in the listed emoji ranges, and a text watcher that shrinks the font
 * past 10 characters and trims input past 16. RegActivity_ViewBinding fills the view fields and
 * routes taps on the back button, height, weight, terms, policy and register views to
 * onViewClicked, so those fields stay null until binding has run.
 */
package cn.selnorex.pedometer.activityNew;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import apps.utils.PublicData;

import butterknife.BindView;
import butterknife.OnClick;

import cn.selnorex.pedometer.BaseActivity;
import cn.selnorex.pedometer.UI.PickerWheelView;
import cn.threeplus.selnorex.pedometer.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//注册界面
public class RegActivity extends BaseActivity {


    @BindView(R.id.reg_ib_back)
    ImageButton regIbBack;
    @BindView(R.id.tittle)
    RelativeLayout tittle;
    @BindView(R.id.reg_et_username)
    EditText regEtUsername;
    @BindView(R.id.reg_et_email)
    EditText regEtEmail;
    @BindView(R.id.reg_et_password)
    EditText regEtPassword;
    @BindView(R.id.reg_rb_male)
    RadioButton regRbMale;
    @BindView(R.id.reg_rb_female)
    RadioButton regRbFemale;
    @BindView(R.id.reg_rg_group_sex)
    RadioGroup regRgGroupSex;
    @BindView(R.id.reg_rb_unit_us)
    RadioButton regRbUnitUs;
    @BindView(R.id.reg_rb_unit_kg)
    RadioButton regRbUnitKg;
    @BindView(R.id.reg_rg_group_unit)
    RadioGroup regRgGroupUnit;
    @BindView(R.id.reg_tv_height_value)
    TextView regTvHeightValue;
    @BindView(R.id.reg_ll_height)
    LinearLayout regLlHeight;
    @BindView(R.id.reg_tv_weight_value)
    TextView regTvWeightValue;
    @BindView(R.id.reg_ll_weight)
    LinearLayout regLlWeight;
    @BindView(R.id.reg_tv_birthday_value)
    TextView regTvBirthdayValue;
    @BindView(R.id.reg_ll_birthday)
    LinearLayout regLlBirthday;
    @BindView(R.id.reg_tv_terms)
    TextView regTvTerms;
    @BindView(R.id.reg_tv_policy)
    TextView regTvPolicy;
    @BindView(R.id.reg_btn_reg)
    Button regBtnReg;
    private CharSequence temp;
    /**
     * The cursor selection as it stands when afterTextChanged starts; it marks the span that is
     * cut when the name grows too long.
     */
    private int editStart;
    private int editEnd;
    /**
     * Holds the most recent bottom dialog; each call to showDialogViewFromBottom replaces it with
     * a new one.
     */
    private Dialog dialog;

    @Override
    public int bindLayout() {
        return R.layout.activity_reg;
    }

    @Override
    public void initParams(Bundle parms) {

        InputFilter emojiFilter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // source输入框中输入的内容, start表情的开始位置, end输入结束位置, dest原内容,dstart开始位置,dend结束位置

                Pattern pattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
                        Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE
                );

                // The matcher scans all of source rather than only start..end, which is enough for
                // plain typing and pasting.
                Matcher emojiMatcher = pattern.matcher(source);

                if (emojiMatcher.find()) {
                    Toast.makeText(RegActivity.this,getResources().getString(R.string.input_warnning),Toast.LENGTH_SHORT)
                        .show();
                    // An empty result drops the whole insertion, so pasting "ab" followed by an
                    // emoji inserts nothing, not even "ab".
                    return "";
                }
                // Returning null tells the framework to keep the insertion unchanged.
                return null;
            }
        };

        // setFilters replaces the field's whole filter array, so any filter declared on this
        // EditText in the layout, such as a maxLength, no longer applies.
        regEtUsername.setFilters(new InputFilter[]{emojiFilter});

        regEtUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                editStart = regEtUsername.getSelectionStart();
                editEnd = regEtUsername.getSelectionEnd();

                // setTextSize takes sp. For example, 11 characters give 14sp and 10 characters
                // give 18sp, so long names still fit in the field.
                if (regEtUsername.getText().length() > 10) {

                    regEtUsername.setTextSize(14);
                } else {

                    regEtUsername.setTextSize(18);
                }

                if (regEtUsername.getText().toString().length() > 16) {

                    // Cuts the selection plus the one character before the cursor. For example,
                    // typing a 17th character at the end leaves the cursor at 17, so delete(16,
                    // 17) removes that character and 16 remain.
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    regEtUsername.setText(s);
                    regEtUsername.setSelection(tempSelection);
                    Toast.makeText(RegActivity.this, "The user name is too long!", Toast.LENGTH_SHORT).show();
                }
            }
        });




    }

    /**
     * Every click listener set up by the binding class calls this method, and it branches on the
     * view id. Only the back button acts: finish() closes this screen and returns to the one that
     * opened it.
     */
    @OnClick({R.id.reg_ib_back, R.id.reg_ll_height, R.id.reg_ll_weight, R.id.reg_tv_terms, R.id.reg_tv_policy,
            R.id.reg_btn_reg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.reg_ib_back:
                finish();
                break;
            case R.id.reg_ll_height:
                break;
            case R.id.reg_ll_weight:
                break;
            case R.id.reg_tv_terms:
                break;
            case R.id.reg_tv_policy:
                break;
            case R.id.reg_btn_reg:
                break;
        }
    }

    /**
     * Builds a dialog from remind_dialog and shows only the hours wheel, loaded with hoursList.
     */
    private void showDialogViewFromBottom(TextView tvShow, List<String> hoursList, List<String> AM_PM_list) {
        if (dialog != null) {

            dialog = null;
        }

        PublicData.hideInput(RegActivity.this);

        View datePickerView = RegActivity.this.getLayoutInflater().inflate(R.layout.remind_dialog, null);
        dialog = new Dialog(RegActivity.this, R.style.ActionSheetDialogStyle);
        dialog.setContentView(datePickerView);
        Window window = dialog.getWindow();
        // BOTTOM gravity anchors the dialog window to the bottom edge of the screen.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(lp);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        PickerWheelView AM_PM_pickerWheelView = (PickerWheelView) datePickerView.findViewById(R.id.AM_PMPickerWheelView);
        // GONE also removes the AM/PM wheel from the layout, so the hours wheel takes up its
        // space.
        AM_PM_pickerWheelView.setVisibility(View.GONE);
        PickerWheelView hoursPickerWheelView = (PickerWheelView) datePickerView.findViewById(R.id.hoursPickerWheelView);
        hoursPickerWheelView.setOffset(1);
        hoursPickerWheelView.setItems(hoursList);
        hoursPickerWheelView.setSeletion(1);


    }
}
