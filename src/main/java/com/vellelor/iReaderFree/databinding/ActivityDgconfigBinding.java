/*
 * Binds the views of the activity_dgconfig layout to typed public fields so callers can reach each
 * one without calling findViewById themselves. Callers get an instance only through inflate or
 * bind. Inflate builds the view tree from the layout and hands its root to bind. Bind looks up
 * each of the 57 ids under that root and passes the results, together with the root cast to
 * RelativeLayout, to the private constructor. The instance holds no other state and every field is
 * set once, but if any id is absent, bind throws NullPointerException naming that id instead of
 * returning a partly filled binding.
 */
package com.vellelor.iReaderFree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vellelor.iReaderFree.R;

/**
 * The constructor is private, so every instance comes out of bind and has already passed its null
 * checks; an instance points into exactly one inflated tree, and inflating again gives a new
 * instance with new views rather than updating this one.
 */
public final class ActivityDgconfigBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same view that was passed to bind,
   * not one of its children, which is why bind can cast that argument to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public view field is final and marked NonNull, and bind keeps that promise by refusing to
   * construct an instance while any lookup is null; a field stays meaningful only while the view
   * tree it was found in is still in use.
   */
  @NonNull
  public final CheckBox cbOpenEasyView;

  @NonNull
  public final CheckBox cbOpenLocalH5;

  /**
   * Bound from R.id.channel_confiture; the field keeps that spelling, so a search for the field
   * name finds the id as well.
   */
  @NonNull
  public final LinearLayout channelConfiture;

  /**
   * The field name and the id differ: this field is filled from R.id.channnel_configure_edit, so
   * code that looks the view up by id must use that spelling.
   */
  @NonNull
  public final EditText channelConfigureEdit;

  @NonNull
  public final RadioButton checkTopicDebug;

  /**
   * Filled from R.id.check_topic_fomal, not from an id spelled like the field, so renaming the
   * field leaves the id untouched and the reverse also holds.
   */
  @NonNull
  public final RadioButton checkTopicFormal;

  /**
   * Holds the group view itself, separate from checkTopicDebug and checkTopicFormal; reading the
   * choice through the group's checked id and reading each button's isChecked are two routes to
   * the same state.
   */
  @NonNull
  public final RadioGroup checkTopicGroup;

  @NonNull
  public final LinearLayout checkTopicLayout;

  /**
   * currentInfo, currentPhpBase and currentUrlType are plain TextViews, so the binding gives no
   * editing support for them; any text they show has to be set by the code that uses this binding.
   */
  @NonNull
  public final TextView currentInfo;

  @NonNull
  public final TextView currentPhpBase;

  @NonNull
  public final TextView currentUrlType;

  @NonNull
  public final LinearLayout customHost;

  @NonNull
  public final EditText customHostEdit;

  @NonNull
  public final Button dgCommit;

  /**
   * etToufangBookId and etToufangBookType are EditTexts, so their content comes back as Editable;
   * turning it into numbers or checking it is left entirely to the calling code.
   */
  @NonNull
  public final EditText etToufangBookId;

  @NonNull
  public final EditText etToufangBookType;

  @NonNull
  public final LinearLayout innerVersionConfig;

  @NonNull
  public final EditText innerVersionEdit;

  @NonNull
  public final RadioButton jumpBindPhoneFalse;

  @NonNull
  public final RadioGroup jumpBindPhoneGroup;

  @NonNull
  public final LinearLayout jumpBindPhoneLayout;

  @NonNull
  public final RadioButton jumpBindPhoneTrue;

  @NonNull
  public final LinearLayout llToufang;

  @NonNull
  public final LinearLayout llToufangType;

  @NonNull
  public final TextView moreConfigTip;

  /**
   * First of four sets sharing a prefix: numbered RadioButtons, a Force view, and a matching
   * rg...Ab RadioGroup field further down; this set has three options, 0 to 2.
   */
  @NonNull
  public final RadioButton rbAutoRetainTest0;

  @NonNull
  public final RadioButton rbAutoRetainTest1;

  @NonNull
  public final RadioButton rbAutoRetainTest2;

  /**
   * Typed as CheckBox even though it carries the rb prefix, so it is checked on its own;
   * RadioGroup's one-choice rule applies only to RadioButton children, so this view never unchecks
   * the numbered options or is unchecked by them.
   */
  @NonNull
  public final CheckBox rbAutoRetainTestForce;

  /**
   * This set has four numbered options, 0 to 3, one more than the auto-retain and pay-retain sets;
   * code that maps an option index to a button must allow for that.
   */
  @NonNull
  public final RadioButton rbBackRecommendTest0;

  @NonNull
  public final RadioButton rbBackRecommendTest1;

  @NonNull
  public final RadioButton rbBackRecommendTest2;

  @NonNull
  public final RadioButton rbBackRecommendTest3;

  @NonNull
  public final CheckBox rbBackRecommendTestForce;

  @NonNull
  public final RadioButton rbPayRetainTest0;

  @NonNull
  public final RadioButton rbPayRetainTest1;

  @NonNull
  public final RadioButton rbPayRetainTest2;

  @NonNull
  public final CheckBox rbPayRetainTestForce;

  /**
   * The largest set, with five options from rbTest0 to rbTest4, followed by rbTestForce, which is
   * also a CheckBox rather than a RadioButton.
   */
  @NonNull
  public final RadioButton rbTest0;

  @NonNull
  public final RadioButton rbTest1;

  @NonNull
  public final RadioButton rbTest2;

  @NonNull
  public final RadioButton rbTest3;

  @NonNull
  public final RadioButton rbTest4;

  @NonNull
  public final CheckBox rbTestForce;

  @NonNull
  public final Button resetCommit;

  /**
   * The four rg...Ab groups are stored next to the buttons they share a prefix with; changing
   * which one is checked through the group or through a button affects the same views.
   */
  @NonNull
  public final RadioGroup rgAutoRetainTestAb;

  @NonNull
  public final RadioGroup rgBackRecommendTestAb;

  @NonNull
  public final RadioGroup rgPayRetainTestAb;

  @NonNull
  public final RadioGroup rgTestAb;

  @NonNull
  public final EditText simulateConfigureEdit;

  /**
   * Filled from R.id.simulate_confiture_layout; the field drops the id's spelling and uses Config,
   * so the two cannot be matched by name alone.
   */
  @NonNull
  public final LinearLayout simulateConfigLayout;

  @NonNull
  public final RadioButton switchFormal;

  /**
   * switchGroup sits among its four option fields, switchFormal, switchHuidu, switchSandbox and
   * switchSimulate, in alphabetical order rather than in the order the layout shows them.
   */
  @NonNull
  public final RadioGroup switchGroup;

  @NonNull
  public final RadioButton switchHuidu;

  @NonNull
  public final RadioButton switchSandbox;

  @NonNull
  public final RadioButton switchSimulate;

  @NonNull
  public final TextView tvUsage;

  /**
   * Only stores references and runs no lookups or checks, so the non-null guarantee rests wholly
   * on bind. Its 58 parameters must stay in the same order as the argument list at the end of
   * bind. Many share a type, for example the many RadioButtons, so swapping two would still
   * compile but would bind the wrong view to a field.
   */
  private ActivityDgconfigBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox cbOpenEasyView,
      @NonNull CheckBox cbOpenLocalH5, @NonNull LinearLayout channelConfiture,
      @NonNull EditText channelConfigureEdit, @NonNull RadioButton checkTopicDebug,
      @NonNull RadioButton checkTopicFormal, @NonNull RadioGroup checkTopicGroup,
      @NonNull LinearLayout checkTopicLayout, @NonNull TextView currentInfo,
      @NonNull TextView currentPhpBase, @NonNull TextView currentUrlType,
      @NonNull LinearLayout customHost, @NonNull EditText customHostEdit, @NonNull Button dgCommit,
      @NonNull EditText etToufangBookId, @NonNull EditText etToufangBookType,
      @NonNull LinearLayout innerVersionConfig, @NonNull EditText innerVersionEdit,
      @NonNull RadioButton jumpBindPhoneFalse, @NonNull RadioGroup jumpBindPhoneGroup,
      @NonNull LinearLayout jumpBindPhoneLayout, @NonNull RadioButton jumpBindPhoneTrue,
      @NonNull LinearLayout llToufang, @NonNull LinearLayout llToufangType,
      @NonNull TextView moreConfigTip, @NonNull RadioButton rbAutoRetainTest0,
      @NonNull RadioButton rbAutoRetainTest1, @NonNull RadioButton rbAutoRetainTest2,
      @NonNull CheckBox rbAutoRetainTestForce, @NonNull RadioButton rbBackRecommendTest0,
      @NonNull RadioButton rbBackRecommendTest1, @NonNull RadioButton rbBackRecommendTest2,
      @NonNull RadioButton rbBackRecommendTest3, @NonNull CheckBox rbBackRecommendTestForce,
      @NonNull RadioButton rbPayRetainTest0, @NonNull RadioButton rbPayRetainTest1,
      @NonNull RadioButton rbPayRetainTest2, @NonNull CheckBox rbPayRetainTestForce,
      @NonNull RadioButton rbTest0, @NonNull RadioButton rbTest1, @NonNull RadioButton rbTest2,
      @NonNull RadioButton rbTest3, @NonNull RadioButton rbTest4, @NonNull CheckBox rbTestForce,
      @NonNull Button resetCommit, @NonNull RadioGroup rgAutoRetainTestAb,
      @NonNull RadioGroup rgBackRecommendTestAb, @NonNull RadioGroup rgPayRetainTestAb,
      @NonNull RadioGroup rgTestAb, @NonNull EditText simulateConfigureEdit,
      @NonNull LinearLayout simulateConfigLayout, @NonNull RadioButton switchFormal,
      @NonNull RadioGroup switchGroup, @NonNull RadioButton switchHuidu,
      @NonNull RadioButton switchSandbox, @NonNull RadioButton switchSimulate,
      @NonNull TextView tvUsage) {
    this.rootView = rootView;
    this.cbOpenEasyView = cbOpenEasyView;
    this.cbOpenLocalH5 = cbOpenLocalH5;
    this.channelConfiture = channelConfiture;
    this.channelConfigureEdit = channelConfigureEdit;
    this.checkTopicDebug = checkTopicDebug;
    this.checkTopicFormal = checkTopicFormal;
    this.checkTopicGroup = checkTopicGroup;
    this.checkTopicLayout = checkTopicLayout;
    this.currentInfo = currentInfo;
    this.currentPhpBase = currentPhpBase;
    this.currentUrlType = currentUrlType;
    this.customHost = customHost;
    this.customHostEdit = customHostEdit;
    this.dgCommit = dgCommit;
    this.etToufangBookId = etToufangBookId;
    this.etToufangBookType = etToufangBookType;
    this.innerVersionConfig = innerVersionConfig;
    this.innerVersionEdit = innerVersionEdit;
    this.jumpBindPhoneFalse = jumpBindPhoneFalse;
    this.jumpBindPhoneGroup = jumpBindPhoneGroup;
    this.jumpBindPhoneLayout = jumpBindPhoneLayout;
    this.jumpBindPhoneTrue = jumpBindPhoneTrue;
    this.llToufang = llToufang;
    this.llToufangType = llToufangType;
    this.moreConfigTip = moreConfigTip;
    this.rbAutoRetainTest0 = rbAutoRetainTest0;
    this.rbAutoRetainTest1 = rbAutoRetainTest1;
    this.rbAutoRetainTest2 = rbAutoRetainTest2;
    this.rbAutoRetainTestForce = rbAutoRetainTestForce;
    this.rbBackRecommendTest0 = rbBackRecommendTest0;
    this.rbBackRecommendTest1 = rbBackRecommendTest1;
    this.rbBackRecommendTest2 = rbBackRecommendTest2;
    this.rbBackRecommendTest3 = rbBackRecommendTest3;
    this.rbBackRecommendTestForce = rbBackRecommendTestForce;
    this.rbPayRetainTest0 = rbPayRetainTest0;
    this.rbPayRetainTest1 = rbPayRetainTest1;
    this.rbPayRetainTest2 = rbPayRetainTest2;
    this.rbPayRetainTestForce = rbPayRetainTestForce;
    this.rbTest0 = rbTest0;
    this.rbTest1 = rbTest1;
    this.rbTest2 = rbTest2;
    this.rbTest3 = rbTest3;
    this.rbTest4 = rbTest4;
    this.rbTestForce = rbTestForce;
    this.resetCommit = resetCommit;
    this.rgAutoRetainTestAb = rgAutoRetainTestAb;
    this.rgBackRecommendTestAb = rgBackRecommendTestAb;
    this.rgPayRetainTestAb = rgPayRetainTestAb;
    this.rgTestAb = rgTestAb;
    this.simulateConfigureEdit = simulateConfigureEdit;
    this.simulateConfigLayout = simulateConfigLayout;
    this.switchFormal = switchFormal;
    this.switchGroup = switchGroup;
    this.switchHuidu = switchHuidu;
    this.switchSandbox = switchSandbox;
    this.switchSimulate = switchSimulate;
    this.tvUsage = tvUsage;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout, so callers get the root with its
   * real type and need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attaching; with no parent, LayoutInflater cannot build layout
   * params for the root, so the root's layout_ attributes are not applied until the view is added
   * to a container.
   */
  @NonNull
  public static ActivityDgconfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given, the inflated root gets layout params built for that parent, whether or
   * not it is attached.
   */
  @NonNull
  public static ActivityDgconfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so inflate returns the layout's own root and not the parent; bind needs
    // that root, since it casts it to RelativeLayout.
    View root = inflater.inflate(R.layout.activity_dgconfig, parent, false);
    // Attaching is done by hand after inflating; with attachToParent true, parent must be non-null
    // because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Whichever way the tree was built, it goes through the same lookups and checks in bind.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds every required id, not only on a root from inflate. It
   * either returns a fully filled binding or throws NullPointerException; it never returns null.
   */
  @NonNull
  public static ActivityDgconfigBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view in the error.
    int id;
    missingId: {
      // Lookups run in field order, and findViewById searches rootView and all its descendants; if
      // two views share an id, the first one found depth-first is bound.
      id = R.id.cb_open_easy_view;
      CheckBox cbOpenEasyView = rootView.findViewById(id);
      if (cbOpenEasyView == null) {
        break missingId;
      }

      id = R.id.cb_open_local_h5;
      CheckBox cbOpenLocalH5 = rootView.findViewById(id);
      if (cbOpenLocalH5 == null) {
        break missingId;
      }

      id = R.id.channel_confiture;
      LinearLayout channelConfiture = rootView.findViewById(id);
      if (channelConfiture == null) {
        break missingId;
      }

      // The triple n in this id matches the layout resource; the local variable and the field use
      // channel with two n's.
      id = R.id.channnel_configure_edit;
      EditText channelConfigureEdit = rootView.findViewById(id);
      if (channelConfigureEdit == null) {
        break missingId;
      }

      id = R.id.check_topic_debug;
      RadioButton checkTopicDebug = rootView.findViewById(id);
      if (checkTopicDebug == null) {
        break missingId;
      }

      // This id is spelled fomal while the variable is checkTopicFormal; the id must match the
      // layout, not the variable.
      id = R.id.check_topic_fomal;
      RadioButton checkTopicFormal = rootView.findViewById(id);
      if (checkTopicFormal == null) {
        break missingId;
      }

      id = R.id.check_topic_group;
      RadioGroup checkTopicGroup = rootView.findViewById(id);
      if (checkTopicGroup == null) {
        break missingId;
      }

      id = R.id.check_topic_layout;
      LinearLayout checkTopicLayout = rootView.findViewById(id);
      if (checkTopicLayout == null) {
        break missingId;
      }

      id = R.id.current_info;
      TextView currentInfo = rootView.findViewById(id);
      if (currentInfo == null) {
        break missingId;
      }

      id = R.id.current_php_base;
      TextView currentPhpBase = rootView.findViewById(id);
      if (currentPhpBase == null) {
        break missingId;
      }

      id = R.id.current_urltype;
      TextView currentUrlType = rootView.findViewById(id);
      if (currentUrlType == null) {
        break missingId;
      }

      id = R.id.custom_host;
      LinearLayout customHost = rootView.findViewById(id);
      if (customHost == null) {
        break missingId;
      }

      id = R.id.custom_host_edit;
      EditText customHostEdit = rootView.findViewById(id);
      if (customHostEdit == null) {
        break missingId;
      }

      id = R.id.dg_commit;
      Button dgCommit = rootView.findViewById(id);
      if (dgCommit == null) {
        break missingId;
      }

      id = R.id.et_toufang_book_id;
      EditText etToufangBookId = rootView.findViewById(id);
      if (etToufangBookId == null) {
        break missingId;
      }

      id = R.id.et_toufang_book_type;
      EditText etToufangBookType = rootView.findViewById(id);
      if (etToufangBookType == null) {
        break missingId;
      }

      id = R.id.inner_version_config;
      LinearLayout innerVersionConfig = rootView.findViewById(id);
      if (innerVersionConfig == null) {
        break missingId;
      }

      id = R.id.inner_version_edit;
      EditText innerVersionEdit = rootView.findViewById(id);
      if (innerVersionEdit == null) {
        break missingId;
      }

      id = R.id.jump_bind_phone_false;
      RadioButton jumpBindPhoneFalse = rootView.findViewById(id);
      if (jumpBindPhoneFalse == null) {
        break missingId;
      }

      id = R.id.jump_bind_phone_group;
      RadioGroup jumpBindPhoneGroup = rootView.findViewById(id);
      if (jumpBindPhoneGroup == null) {
        break missingId;
      }

      id = R.id.jump_bind_phone_layout;
      LinearLayout jumpBindPhoneLayout = rootView.findViewById(id);
      if (jumpBindPhoneLayout == null) {
        break missingId;
      }

      id = R.id.jump_bind_phone_true;
      RadioButton jumpBindPhoneTrue = rootView.findViewById(id);
      if (jumpBindPhoneTrue == null) {
        break missingId;
      }

      id = R.id.ll_toufang;
      LinearLayout llToufang = rootView.findViewById(id);
      if (llToufang == null) {
        break missingId;
      }

      id = R.id.ll_toufang_type;
      LinearLayout llToufangType = rootView.findViewById(id);
      if (llToufangType == null) {
        break missingId;
      }

      id = R.id.more_config_tip;
      TextView moreConfigTip = rootView.findViewById(id);
      if (moreConfigTip == null) {
        break missingId;
      }

      id = R.id.rb_auto_retain_test_0;
      RadioButton rbAutoRetainTest0 = rootView.findViewById(id);
      if (rbAutoRetainTest0 == null) {
        break missingId;
      }

      id = R.id.rb_auto_retain_test_1;
      RadioButton rbAutoRetainTest1 = rootView.findViewById(id);
      if (rbAutoRetainTest1 == null) {
        break missingId;
      }

      id = R.id.rb_auto_retain_test_2;
      RadioButton rbAutoRetainTest2 = rootView.findViewById(id);
      if (rbAutoRetainTest2 == null) {
        break missingId;
      }

      // Like the other Force views, this lookup is typed CheckBox, so a layout that declared this
      // id as a RadioButton would give a ClassCastException here rather than a null.
      id = R.id.rb_auto_retain_test_force;
      CheckBox rbAutoRetainTestForce = rootView.findViewById(id);
      if (rbAutoRetainTestForce == null) {
        break missingId;
      }

      id = R.id.rb_back_recommend_test_0;
      RadioButton rbBackRecommendTest0 = rootView.findViewById(id);
      if (rbBackRecommendTest0 == null) {
        break missingId;
      }

      id = R.id.rb_back_recommend_test_1;
      RadioButton rbBackRecommendTest1 = rootView.findViewById(id);
      if (rbBackRecommendTest1 == null) {
        break missingId;
      }

      id = R.id.rb_back_recommend_test_2;
      RadioButton rbBackRecommendTest2 = rootView.findViewById(id);
      if (rbBackRecommendTest2 == null) {
        break missingId;
      }

      id = R.id.rb_back_recommend_test_3;
      RadioButton rbBackRecommendTest3 = rootView.findViewById(id);
      if (rbBackRecommendTest3 == null) {
        break missingId;
      }

      id = R.id.rb_back_recommend_test_force;
      CheckBox rbBackRecommendTestForce = rootView.findViewById(id);
      if (rbBackRecommendTestForce == null) {
        break missingId;
      }

      id = R.id.rb_pay_retain_test_0;
      RadioButton rbPayRetainTest0 = rootView.findViewById(id);
      if (rbPayRetainTest0 == null) {
        break missingId;
      }

      id = R.id.rb_pay_retain_test_1;
      RadioButton rbPayRetainTest1 = rootView.findViewById(id);
      if (rbPayRetainTest1 == null) {
        break missingId;
      }

      id = R.id.rb_pay_retain_test_2;
      RadioButton rbPayRetainTest2 = rootView.findViewById(id);
      if (rbPayRetainTest2 == null) {
        break missingId;
      }

      id = R.id.rb_pay_retain_test_force;
      CheckBox rbPayRetainTestForce = rootView.findViewById(id);
      if (rbPayRetainTestForce == null) {
        break missingId;
      }

      id = R.id.rb_test_0;
      RadioButton rbTest0 = rootView.findViewById(id);
      if (rbTest0 == null) {
        break missingId;
      }

      id = R.id.rb_test_1;
      RadioButton rbTest1 = rootView.findViewById(id);
      if (rbTest1 == null) {
        break missingId;
      }

      id = R.id.rb_test_2;
      RadioButton rbTest2 = rootView.findViewById(id);
      if (rbTest2 == null) {
        break missingId;
      }

      id = R.id.rb_test_3;
      RadioButton rbTest3 = rootView.findViewById(id);
      if (rbTest3 == null) {
        break missingId;
      }

      id = R.id.rb_test_4;
      RadioButton rbTest4 = rootView.findViewById(id);
      if (rbTest4 == null) {
        break missingId;
      }

      id = R.id.rb_test_force;
      CheckBox rbTestForce = rootView.findViewById(id);
      if (rbTestForce == null) {
        break missingId;
      }

      id = R.id.reset_commit;
      Button resetCommit = rootView.findViewById(id);
      if (resetCommit == null) {
        break missingId;
      }

      id = R.id.rg_auto_retain_test_ab;
      RadioGroup rgAutoRetainTestAb = rootView.findViewById(id);
      if (rgAutoRetainTestAb == null) {
        break missingId;
      }

      id = R.id.rg_back_recommend_test_ab;
      RadioGroup rgBackRecommendTestAb = rootView.findViewById(id);
      if (rgBackRecommendTestAb == null) {
        break missingId;
      }

      id = R.id.rg_pay_retain_test_ab;
      RadioGroup rgPayRetainTestAb = rootView.findViewById(id);
      if (rgPayRetainTestAb == null) {
        break missingId;
      }

      id = R.id.rg_test_ab;
      RadioGroup rgTestAb = rootView.findViewById(id);
      if (rgTestAb == null) {
        break missingId;
      }

      id = R.id.simulate_configure_edit;
      EditText simulateConfigureEdit = rootView.findViewById(id);
      if (simulateConfigureEdit == null) {
        break missingId;
      }

      // Looks up simulate_confiture_layout but stores it as simulateConfigLayout, one of several
      // places where the id and the field disagree.
      id = R.id.simulate_confiture_layout;
      LinearLayout simulateConfigLayout = rootView.findViewById(id);
      if (simulateConfigLayout == null) {
        break missingId;
      }

      id = R.id.switch_formal;
      RadioButton switchFormal = rootView.findViewById(id);
      if (switchFormal == null) {
        break missingId;
      }

      id = R.id.switch_group;
      RadioGroup switchGroup = rootView.findViewById(id);
      if (switchGroup == null) {
        break missingId;
      }

      id = R.id.switch_huidu;
      RadioButton switchHuidu = rootView.findViewById(id);
      if (switchHuidu == null) {
        break missingId;
      }

      id = R.id.switch_sandbox;
      RadioButton switchSandbox = rootView.findViewById(id);
      if (switchSandbox == null) {
        break missingId;
      }

      id = R.id.switch_simulate;
      RadioButton switchSimulate = rootView.findViewById(id);
      if (switchSimulate == null) {
        break missingId;
      }

      // This is the last of the 57 checks; reaching the return below means every lookup found its
      // view.
      id = R.id.tv_usage;
      TextView tvUsage = rootView.findViewById(id);
      if (tvUsage == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded, so a missing view is reported first;
      // if all are found but rootView is not a RelativeLayout, this throws ClassCastException
      // instead.
      return new ActivityDgconfigBinding((RelativeLayout) rootView, cbOpenEasyView, cbOpenLocalH5,
          channelConfiture, channelConfigureEdit, checkTopicDebug, checkTopicFormal,
          checkTopicGroup, checkTopicLayout, currentInfo, currentPhpBase, currentUrlType,
          customHost, customHostEdit, dgCommit, etToufangBookId, etToufangBookType,
          innerVersionConfig, innerVersionEdit, jumpBindPhoneFalse, jumpBindPhoneGroup,
          jumpBindPhoneLayout, jumpBindPhoneTrue, llToufang, llToufangType, moreConfigTip,
          rbAutoRetainTest0, rbAutoRetainTest1, rbAutoRetainTest2, rbAutoRetainTestForce,
          rbBackRecommendTest0, rbBackRecommendTest1, rbBackRecommendTest2, rbBackRecommendTest3,
          rbBackRecommendTestForce, rbPayRetainTest0, rbPayRetainTest1, rbPayRetainTest2,
          rbPayRetainTestForce, rbTest0, rbTest1, rbTest2, rbTest3, rbTest4, rbTestForce,
          resetCommit, rgAutoRetainTestAb, rgBackRecommendTestAb, rgPayRetainTestAb, rgTestAb,
          simulateConfigureEdit, simulateConfigLayout, switchFormal, switchGroup, switchHuidu,
          switchSandbox, switchSimulate, tvUsage);
    }
    // Reached only through a break, so id is the first id that was not found; getResourceName
    // gives the full name, package:id/entry, which is more readable than the bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown as NullPointerException, not as a checked exception, so callers that
    // want to recover from a layout with a missing view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
