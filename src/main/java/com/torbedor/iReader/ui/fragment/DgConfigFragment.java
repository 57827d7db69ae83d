/*
 * Builds a debug screen for switching the backend URL type, overriding channel, inner version and
 * host, and forcing variants for four A/B tests. The A/B choices and the two book fields are
 * written to SPHelperTemp as soon as they change. The URL type, plugin debug type and bind-phone
 * choice are only held on presenter fields until commit or reset passes them to DgConfigPresenter.
 * onViewCreated runs initViews to find views and attach listeners, then refreshConfigDisplay
 * checks radio buttons from the presenter's state. Each of those checks fires onCheckedChanged,
 * which copies the same value back onto the presenter.
 */
package com.torbedor.iReader.ui.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.AppDebugConfig;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.DgConfigPresenter;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

/**
 * The fragment itself listens to three radio groups (environment, plugin topic, bind phone) and to
 * clicks on the commit, reset and more-config views, dispatching each by checked id or by view
 * reference.
 */
public class DgConfigFragment extends BaseFragment<DgConfigPresenter> implements
        RadioGroup.OnCheckedChangeListener, View.OnClickListener
{
    /**
     * Compared by reference in onClick, so these must be the exact view instances found in
     * initViews.
     */
    private View              commitButton;
    private View              resetCommitButton;

    /**
     * Exactly one of these four is checked by refreshConfigDisplay, matching mPresenter.urlType
     * values 2, 1, 3 and 4.
     */
    private RadioButton       simulateSwitch;
    private RadioButton       grayscaleSwitch;
    private RadioButton       formalSwitch;
    private RadioButton       sandboxSwitch;
    private EditText          simulateConfigEdit;
    private EditText          channelConfigEdit;
    private EditText          innerVersionEdit;
    private EditText          customHostEdit;
    /**
     * These rows are revealed by a click on moreConfigTipView; customHostLayout can also be
     * toggled by the environment switch.
     */
    private View              simulateConfigLayout;
    private View              channelConfigLayout;
    private View              innerVersionLayout;
    private View              customHostLayout;
    /**
     * Its visibility doubles as a flag: once it is GONE, picking URL type 1, 2 or 4 also shows the
     * custom host row.
     */
    private View              moreConfigTipView;
    private View              usageText;
    private View              checkTopicLayout;
    private View              jumpBindPhoneLayout;
    private RadioButton       checkTopicDebugRadio;
    private RadioButton       checkTopicFormalRadio;
    private RadioButton       jumpBindPhoneTrueRadio;
    private RadioButton       jumpBindPhoneFalseRadio;
    private EditText          toufangBookIdEdit;
    private EditText          toufangBookTypeEdit;
    /**
     * Ticking or unticking the box shows or hides shortTestGroup and stores the flag under
     * ForceShortABTest.
     */
    private CheckBox          shortTestForceBox;
    private RadioGroup        shortTestGroup;
    private RadioButton       shortTestRadio0;
    private RadioButton       shortTestRadio1;
    private RadioButton       shortTestRadio2;
    private RadioButton       shortTestRadio3;
    private RadioButton       shortTestRadio4;
    private CheckBox          payRetainForceBox;
    private RadioGroup        payRetainGroup;
    private RadioButton       payRetainRadio0;
    private RadioButton       payRetainRadio1;
    private RadioButton       payRetainRadio2;
    private TextView          urlTypeText;
    private TextView          phpBaseText;
    private TextView          infoText;

    /**
     * Becomes true the first time the channel field holds non-empty text, and this class never
     * sets it back to false. It forces the confirmation dialog and, after confirmation, turns on
     * the debug view.
     */
    private boolean channelEdited = false;

    public DgConfigFragment()
    {
        super();
        // The presenter is attached here, so mPresenter already exists when refreshConfigDisplay
        // reads it in onViewCreated.
        setPresenter(new DgConfigPresenter(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflating with a null root attaches nothing to container, so the layout's root params
        // are not resolved against it.
        return inflater.inflate(R.layout.activity_dgconfig, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first because refreshConfigDisplay uses the fields it assigns and
        // relies on the group listeners it installs.
        initViews();
        refreshConfigDisplay();
    }

    @Override
    public void assembleToolbar()
    {
        mToolbar.setTitle("DG环境配置");
    }

    /**
     * For each of the four A/B tests, the listener is attached before the stored state is
     * restored, so restoring fires the listener and writes the same value back.
     * abTestCheckedListener is a field initializer, so it is already non-null here.
     */
    private void initViews()
    {
        urlTypeText = (TextView) findViewById(R.id.current_urltype);
        phpBaseText = (TextView) findViewById(R.id.current_php_base);
        // The underline flag is added to the paint's existing flags, so flags set on this paint
        // before, anti-aliasing included, are kept.
        phpBaseText.getPaint().setFlags(phpBaseText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        infoText = (TextView) findViewById(R.id.current_info);
        toufangBookIdEdit = (EditText)findViewById(R.id.et_toufang_book_id);
        toufangBookTypeEdit = (EditText)findViewById(R.id.et_toufang_book_type);
        shortTestForceBox = (CheckBox) findViewById(R.id.rb_test_force);
        shortTestGroup = (RadioGroup) findViewById(R.id.rg_test_ab);
        shortTestRadio0 = (RadioButton) findViewById(R.id.rb_test_0);
        shortTestRadio1 = (RadioButton) findViewById(R.id.rb_test_1);
        shortTestRadio2 = (RadioButton) findViewById(R.id.rb_test_2);
        shortTestRadio3 = (RadioButton) findViewById(R.id.rb_test_3);
        shortTestRadio4 = (RadioButton) findViewById(R.id.rb_test_4);
        shortTestRadio0.setOnCheckedChangeListener(abTestCheckedListener);
        shortTestRadio1.setOnCheckedChangeListener(abTestCheckedListener);
        shortTestRadio2.setOnCheckedChangeListener(abTestCheckedListener);
        shortTestRadio3.setOnCheckedChangeListener(abTestCheckedListener);
        shortTestRadio4.setOnCheckedChangeListener(abTestCheckedListener);
        shortTestForceBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                SPHelperTemp.getInstance().setBoolean("ForceShortABTest", isChecked);
                shortTestGroup.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        // ForceShortABTest defaults to false, so on first use the variant group starts hidden.
        boolean forceShortAB = SPHelperTemp.getInstance().getBoolean("ForceShortABTest",
                false);
        shortTestForceBox.setChecked(forceShortAB);
        shortTestGroup.setVisibility(forceShortAB ? View.VISIBLE : View.GONE);
        // A stored value outside 0 to 4 leaves every short-test radio unchecked by this code.
        int shortAB = SPHelperTemp.getInstance().getInt("shortABTest", 0);
        if (shortAB == 0)
        {
            shortTestRadio0.setChecked(true);
        }
        else if (shortAB == 1)
        {
            shortTestRadio1.setChecked(true);
        }
        else if (shortAB == 2)
        {
            shortTestRadio2.setChecked(true);
        }
        else if (shortAB == 3)
        {
            shortTestRadio3.setChecked(true);
        }
        else if (shortAB == 4)
        {
            shortTestRadio4.setChecked(true);
        }
        // The pay-retain test follows the same pattern as the short test, with variants 0 to 2.
        payRetainForceBox = (CheckBox) findViewById(R.id.rb_pay_retain_test_force);
        payRetainGroup = (RadioGroup) findViewById(R.id.rg_pay_retain_test_ab);
        payRetainRadio0 = (RadioButton) findViewById(R.id.rb_pay_retain_test_0);
        payRetainRadio1 = (RadioButton) findViewById(R.id.rb_pay_retain_test_1);
        payRetainRadio2 = (RadioButton) findViewById(R.id.rb_pay_retain_test_2);
        payRetainRadio0.setOnCheckedChangeListener(abTestCheckedListener);
        payRetainRadio1.setOnCheckedChangeListener(abTestCheckedListener);
        payRetainRadio2.setOnCheckedChangeListener(abTestCheckedListener);
        payRetainForceBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                SPHelperTemp.getInstance().setBoolean("ForcePayRetainABTest",
                        isChecked);
                payRetainGroup.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        boolean forcePayRetain = SPHelperTemp.getInstance().getBoolean("ForcePayRetainABTest",
                false);
        payRetainForceBox.setChecked(forcePayRetain);
        payRetainGroup.setVisibility(forcePayRetain ? View.VISIBLE : View.GONE);
        // With no stored value, variant 0 is checked, and that fires the listener, which writes 0
        // under payRetainABTest.
        int payRetainAB = SPHelperTemp.getInstance().getInt("payRetainABTest", 0);
        if (payRetainAB == 0)
        {
            payRetainRadio0.setChecked(true);
        }
        else if (payRetainAB == 1)
        {
            payRetainRadio1.setChecked(true);
        }
        else if (payRetainAB == 2)
        {
            payRetainRadio2.setChecked(true);
        }

        //支付自动续费
        CheckBox autoRetainForceBox = (CheckBox) findViewById(R.id.rb_auto_retain_test_force);
        // These views are locals, captured by the anonymous listener below, and not fields.
        RadioGroup autoRetainGroup = (RadioGroup) findViewById(R.id.rg_auto_retain_test_ab);
        // Because these radios are not kept in fields, abTestCheckedListener identifies them by
        // view id and not by reference.
        RadioButton autoRetainRadio0 = (RadioButton)findViewById(R.id.rb_auto_retain_test_0);
        RadioButton autoRetainRadio1 = (RadioButton)findViewById(R.id.rb_auto_retain_test_1);
        RadioButton autoRetainRadio2 = (RadioButton)findViewById(R.id.rb_auto_retain_test_2);
        autoRetainRadio0.setOnCheckedChangeListener(abTestCheckedListener);
        autoRetainRadio1.setOnCheckedChangeListener(abTestCheckedListener);
        autoRetainRadio2.setOnCheckedChangeListener(abTestCheckedListener);
        autoRetainForceBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                SPHelperTemp.getInstance().setBoolean("ForceAutoRetainABTest", isChecked);
                autoRetainGroup.setVisibility(isChecked?View.VISIBLE:View.GONE);
            }
        });
        // Restoring a stored true fires the listener above, which writes true back and shows the
        // group.
        boolean forceAutoRetain = SPHelperTemp.getInstance().getBoolean("ForceAutoRetainABTest", false);
        autoRetainForceBox.setChecked(forceAutoRetain);
        autoRetainGroup.setVisibility(forceAutoRetain ? View.VISIBLE : View.GONE);
        int autoRetainAB = SPHelperTemp.getInstance().getInt("autoRetainABTest", 0);
        if (autoRetainAB == 0)
        {
            autoRetainRadio0.setChecked(true);
        }
        else if (autoRetainAB == 1)
        {
            autoRetainRadio1.setChecked(true);
        }
        else if (autoRetainAB == 2)
        {
            autoRetainRadio2.setChecked(true);
        }

        //退出推荐AB测试
        CheckBox backRecommendForceBox = (CheckBox)findViewById(R.id.rb_back_recommend_test_force);
        // The back-recommend test has four variants, 0 to 3, stored under backRecommendABTest.
        RadioGroup backRecommendGroup = (RadioGroup)findViewById(R.id.rg_back_recommend_test_ab);
        RadioButton backRecommendRadio0 = (RadioButton) findViewById(R.id.rb_back_recommend_test_0);
        RadioButton backRecommendRadio1 = (RadioButton) findViewById(R.id.rb_back_recommend_test_1);
        RadioButton backRecommendRadio2 = (RadioButton) findViewById(R.id.rb_back_recommend_test_2);
        RadioButton backRecommendRadio3 = (RadioButton) findViewById(R.id.rb_back_recommend_test_3);
        backRecommendRadio0.setOnCheckedChangeListener(abTestCheckedListener);
        backRecommendRadio1.setOnCheckedChangeListener(abTestCheckedListener);
        backRecommendRadio2.setOnCheckedChangeListener(abTestCheckedListener);
        backRecommendRadio3.setOnCheckedChangeListener(abTestCheckedListener);
        backRecommendForceBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked)
            {
               SPHelperTemp.getInstance().setBoolean("ForceBackRecommendABTest", isChecked);
                backRecommendGroup.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        // Defaults to false, keeping backRecommendGroup hidden until the box is ticked.
        boolean forceBackRecommend = SPHelperTemp.getInstance().getBoolean("ForceBackRecommendABTest", false);
        backRecommendForceBox.setChecked(forceBackRecommend);
        backRecommendGroup.setVisibility(forceBackRecommend ? View.VISIBLE : View.GONE);
        // A stored value above 3 leaves every back-recommend radio unchecked.
        int backRecommendAB = SPHelperTemp.getInstance().getInt("backRecommendABTest", 0);
        if(backRecommendAB == 0) {
            backRecommendRadio0.setChecked(true);
        }else if (backRecommendAB == 1) {
            backRecommendRadio1.setChecked(true);
        } else if(backRecommendAB == 2) {
            backRecommendRadio2.setChecked(true);
        } else if(backRecommendAB == 3) {
            backRecommendRadio3.setChecked(true);
        }


        moreConfigTipView = findViewById(R.id.more_config_tip);
        usageText = findViewById(R.id.tv_usage);
        resetCommitButton = findViewById(R.id.reset_commit);
        commitButton = findViewById(R.id.dg_commit);
        // All three views share onClick, which tells them apart by reference.
        commitButton.setOnClickListener(this);
        moreConfigTipView.setOnClickListener(this);
        resetCommitButton.setOnClickListener(this);
        // The environment group is local; later changes reach mPresenter.urlType only through
        // onCheckedChanged.
        RadioGroup switchGroup = (RadioGroup) findViewById(R.id.switch_group);
        grayscaleSwitch = (RadioButton) findViewById(R.id.switch_huidu);
        simulateSwitch = (RadioButton) findViewById(R.id.switch_simulate);
        formalSwitch = (RadioButton) findViewById(R.id.switch_formal);
        sandboxSwitch = (RadioButton) findViewById(R.id.switch_sandbox);

        switchGroup.setOnCheckedChangeListener(this);
        simulateConfigLayout = findViewById(R.id.simulate_confiture_layout);
        simulateConfigEdit = (EditText) findViewById(R.id.simulate_configure_edit);
        channelConfigLayout = findViewById(R.id.channel_confiture);
        channelConfigEdit = (EditText) findViewById(R.id.channnel_configure_edit);
        // Only afterTextChanged does anything; the other two callbacks are required by TextWatcher
        // and left empty.
        channelConfigEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {

                // Clearing the field back to empty does not undo the flag, so any earlier
                // non-empty text still counts as a change.
                if (!TextUtils.isEmpty(s.toString()))
                {
                    channelEdited = true;
                }
            }
        });
        innerVersionLayout = findViewById(R.id.inner_version_config);
        innerVersionEdit = (EditText) findViewById(R.id.inner_version_edit);
        customHostLayout = findViewById(R.id.custom_host);
        customHostEdit = (EditText) findViewById(R.id.custom_host_edit);
        checkTopicLayout = findViewById(R.id.check_topic_layout);
        jumpBindPhoneLayout = findViewById(R.id.jump_bind_phone_layout);
        jumpBindPhoneTrueRadio = (RadioButton) findViewById(R.id.jump_bind_phone_true);
        jumpBindPhoneFalseRadio = (RadioButton) findViewById(R.id.jump_bind_phone_false);
        checkTopicDebugRadio = (RadioButton) findViewById(R.id.check_topic_debug);
        checkTopicFormalRadio = (RadioButton) findViewById(R.id.check_topic_fomal);
        RadioGroup topicRadioGroup = (RadioGroup) findViewById(R.id.check_topic_group);
        // Both groups share the environment group's switch in onCheckedChanged, which can work
        // because the checked button ids differ.
        topicRadioGroup.setOnCheckedChangeListener(this);
        RadioGroup jumpBindPhoneGroup = (RadioGroup) findViewById(R.id.jump_bind_phone_group);
        jumpBindPhoneGroup.setOnCheckedChangeListener(this);

        // setText runs before the watcher is added, so restoring the stored text does not write it
        // straight back.
        String toufangBookIdStr = SPHelperTemp.getInstance().getString("toufangTestBookId","");
        toufangBookIdEdit.setText(toufangBookIdStr);
        toufangBookIdEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // The full current text is stored on every change; clearing the field stores an
                // empty string, which is also the read default.
                String key = s.toString();
                SPHelperTemp.getInstance().setString("toufangTestBookId",key);
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        // Same restore-then-watch order as the book id field, stored under toufangTestBookType.
        String toufangBookTypeStr = SPHelperTemp.getInstance().getString("toufangTestBookType","");
        toufangBookTypeEdit.setText(toufangBookTypeStr);
        toufangBookTypeEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                String key = s.toString();
                SPHelperTemp.getInstance().setString("toufangTestBookType",key);
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
    }

    /**
     * One listener serves all four A/B tests. Short and pay-retain radios are matched by
     * reference, the other two tests by view id.
     */
    private final CompoundButton.OnCheckedChangeListener abTestCheckedListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            // Calls with isChecked false are ignored. When rb_test_3 replaces rb_test_1 in its
            // group, rb_test_1 reports false and is skipped, and rb_test_3 writes shortABTest = 3.
            if(isChecked) {
                if (buttonView == shortTestRadio0)
                {
                    SPHelperTemp.getInstance().setInt("shortABTest", 0);
                }
                else if (buttonView == shortTestRadio1)
                {
                    SPHelperTemp.getInstance().setInt("shortABTest", 1);
                }
                else if (buttonView == shortTestRadio2)
                {
                    SPHelperTemp.getInstance().setInt("shortABTest", 2);
                }
                else if (buttonView == shortTestRadio3)
                {
                    SPHelperTemp.getInstance().setInt("shortABTest", 3);
                }
                else if (buttonView == shortTestRadio4)
                {
                    SPHelperTemp.getInstance().setInt("shortABTest", 4);
                }
                else if (buttonView == payRetainRadio0)
                {
                    SPHelperTemp.getInstance().setInt("payRetainABTest", 0);
                }
                else if (buttonView == payRetainRadio1)
                {
                    SPHelperTemp.getInstance().setInt("payRetainABTest", 1);
                }
                else if (buttonView == payRetainRadio2)
                {
                    SPHelperTemp.getInstance().setInt("payRetainABTest", 2);
                }
                //自动续费测试
                else if(buttonView.getId() == R.id.rb_auto_retain_test_0) {
                    SPHelperTemp.getInstance().setInt("autoRetainABTest", 0);
                } else if(buttonView.getId() == R.id.rb_auto_retain_test_1) {
                    SPHelperTemp.getInstance().setInt("autoRetainABTest", 1);
                } else if(buttonView.getId() == R.id.rb_auto_retain_test_2) {
                    SPHelperTemp.getInstance().setInt("autoRetainABTest", 2);
                }
                //退出推荐测试
                else if(buttonView.getId() == R.id.rb_back_recommend_test_0) {
                    SPHelperTemp.getInstance().setInt("backRecommendABTest", 0);
                } else if(buttonView.getId() == R.id.rb_back_recommend_test_1) {
                    SPHelperTemp.getInstance().setInt("backRecommendABTest", 1);
                } else if(buttonView.getId() == R.id.rb_back_recommend_test_2) {
                    SPHelperTemp.getInstance().setInt("backRecommendABTest", 2);
                } else if(buttonView.getId() == R.id.rb_back_recommend_test_3) {
                    SPHelperTemp.getInstance().setInt("backRecommendABTest", 3);
                }
            }
        }
    };

    /**
     * Compares the chosen URL type with a baseline. The reset path uses a baseline of 3, and the
     * commit path uses the stored LAST_URL_TYPE, which also defaults to 3. Example: LAST_URL_TYPE
     * 1 and urlType 2 gives true, so commit asks for confirmation.
     */
    private boolean isConfigChanged(boolean isDefaultChecked)
    {
        // Any channel edit counts as a change, whatever URL type is selected.
        if (channelEdited)
            return true;
        if (isDefaultChecked)
        {
            // 3 is the formal environment
            boolean changed = mPresenter.urlType != 3;
            return changed;
        }
        else
        {
            // The stored value is read on each call, so it reflects what was saved before this
            // screen opened.
            int lastSelect = SPHelperTemp.getInstance().getInt("LAST_URL_TYPE",
                    3);
            boolean changed = mPresenter.urlType != lastSelect;
            return changed;
        }
    }

    /**
     * The dialog listener acts only on event code 11; code 1 and any other code do nothing.
     * isCommit chooses between applyConfig and resetConfig.
     */
    private void showApplyDialog(final boolean isCommit)
    {
        APP.showDialog("温馨提示", getString(R.string.alert_applyconfig),
                new IDefaultFooterListener()
                {
                    @Override
                    public void onEvent(int which, Object obj)
                    {
                        if (which == 1)
                        {
                            return;
                        }
                        else if (which == 11)
                        {
                            if (isCommit)
                            {
                                // The four fields are read when the user confirms, not when the
                                // dialog opened, so edits made while it was showing still count.
                                mPresenter.applyConfig(simulateConfigEdit.getText().toString(),
                                        channelConfigEdit.getText().toString(),
                                        innerVersionEdit.getText().toString(),
                                        customHostEdit.getText().toString());
                            }
                            else
                            {
                                mPresenter.resetConfig();
                            }

                            // Only this confirmed path can enable the debug view, because
                            // channelEdited true always makes isConfigChanged return true. Neither
                            // branch here calls finish().
                            if(channelEdited) {
                                AppDebugConfig.setShowDebugView(true);
                            }
                        }
                    }
                }, null);
    }

    /**
     * The checked id picks the action: 1, 2, 3 and 4 for the environment buttons, a boolean for
     * bind phone, and 1 or 3 for plugin debug. An id with no case, such as -1 after a group is
     * cleared, changes nothing.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int id)
    {
        switch (id)
        {
            case R.id.switch_huidu:
                mPresenter.urlType = 1;
                simulateConfigLayout.setVisibility(View.GONE);
                // The custom host row appears only once more-config has been expanded, and the
                // formal case hides it again.
                if (moreConfigTipView.getVisibility() == View.GONE)
                {
                    customHostLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.switch_formal:
                mPresenter.urlType = 3;
                simulateConfigLayout.setVisibility(View.GONE);
                customHostLayout.setVisibility(View.GONE);
                break;
            case R.id.switch_simulate:
                mPresenter.urlType = 2;
                // Only the simulate type shows the simulate config row, and each other environment
                // case hides it.
                simulateConfigLayout.setVisibility(View.VISIBLE);
                if (moreConfigTipView.getVisibility() == View.GONE)
                {
                    customHostLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.switch_sandbox:
                mPresenter.urlType = 4;
                simulateConfigLayout.setVisibility(View.GONE);
                if (moreConfigTipView.getVisibility() == View.GONE)
                {
                    customHostLayout.setVisibility(View.VISIBLE);
                }
                break;
            // These values stay on the presenter until applyConfig or resetConfig runs; this
            // screen does not store them directly.
            case R.id.jump_bind_phone_false:
                mPresenter.jumpBindPhone = false;
                break;
            case R.id.jump_bind_phone_true:
                mPresenter.jumpBindPhone = true;
                break;
            case R.id.check_topic_debug:
                mPresenter.pluginDebugType = 1;
                break;
            case R.id.check_topic_fomal:
                mPresenter.pluginDebugType = 3;
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v == commitButton)
        {
            // With no change against LAST_URL_TYPE and no channel edit, the config is applied and
            // the screen closes with no dialog.
            if (isConfigChanged(false))
            {
                showApplyDialog(true);
            }
            else
            {
                mPresenter.applyConfig(simulateConfigEdit.getText().toString(),
                        channelConfigEdit.getText().toString(),
                        innerVersionEdit.getText().toString(),
                        customHostEdit.getText().toString());
                finish();
            }
        }
        else if (v == resetCommitButton)
        {
            // Reset checks against type 3, so a screen already on type 3 with no channel edit
            // resets and closes at once.
            if (isConfigChanged(true))
            {
                showApplyDialog(false);
            }
            else
            {
                mPresenter.resetConfig();
                finish();
            }
        }
        else if (v == moreConfigTipView)
        {
            // The tip view hides itself after one use, so this expansion runs at most once per
            // view.
            moreConfigTipView.setVisibility(View.GONE);
            channelConfigLayout.setVisibility(View.VISIBLE);
            innerVersionLayout.setVisibility(View.VISIBLE);
            customHostLayout.setVisibility(View.VISIBLE);
            checkTopicLayout.setVisibility(View.VISIBLE);
            jumpBindPhoneLayout.setVisibility(View.VISIBLE);
            usageText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the presenter and AppDebugConfig to fill the labels and check the matching radios.
     * Each check goes through the group listener into onCheckedChanged, which also sets the layout
     * visibility for the chosen environment.
     */
    private void refreshConfigDisplay()
    {
        // A null or empty phpBase hides the label; otherwise it keeps its visibility and shows the
        // address.
        if (TextUtils.isEmpty(mPresenter.phpBase))
        {
            phpBaseText.setVisibility(View.GONE);
        }
        else
        {
            phpBaseText.setText(mPresenter.phpBase);
        }
        infoText.setText("渠道：" + mPresenter.channel + "，内部版本号：" + mPresenter.innerVersion);
        // The description for the current type is looked up first, and the switch below may append
        // to it.
        String urlTypeDesc = mPresenter.urlTypeNames.get(mPresenter.urlType);
        switch (mPresenter.urlType)
        {
            case 2:
                simulateSwitch.setChecked(true);
                // For type 2 the channel number is appended; with simulateChannelNo 5 the label
                // reads the type's name followed by 通道号：5.
                urlTypeDesc += "，通道号：" + mPresenter.simulateChannelNo;
                break;
            case 1:
                grayscaleSwitch.setChecked(true);
                break;
            case 3:
                formalSwitch.setChecked(true);
                break;
            case 4:
                sandboxSwitch.setChecked(true);
                break;
            // Any other type leaves all four environment radios unchecked and shows only the
            // looked-up description.
            default:
                break;
        }
        urlTypeText.setText(urlTypeDesc);
        // The starting plugin choice comes from AppDebugConfig, not the presenter; checking a
        // radio copies it onto mPresenter.pluginDebugType. Any value other than 1 or 3 checks
        // neither radio.
        switch (AppDebugConfig.pluginDebugType)
        {
            case 3:
                checkTopicFormalRadio.setChecked(true);
                break;
            case 1:
                checkTopicDebugRadio.setChecked(true);
                break;
        }

        // Checking either radio fires onCheckedChanged, which sets mPresenter.jumpBindPhone to
        // match AppDebugConfig.jumpPhoneEnable.
        if (AppDebugConfig.jumpPhoneEnable)
        {
            jumpBindPhoneTrueRadio.setChecked(true);
        }
        else
        {
            jumpBindPhoneFalseRadio.setChecked(true);
        }
    }
}
