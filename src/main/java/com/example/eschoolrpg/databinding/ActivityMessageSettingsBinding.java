/*
 * Binds the 22 required child views of the activity_message_settings layout to public final
 * fields, with the top RelativeLayout held privately and returned by getRoot. The inflate
 * overloads inflate the layout and pass the root to bind, and bind can also be called on a root
 * inflated elsewhere. bind looks up every child by id in a fixed order and either builds the
 * instance with all of them or throws, so a constructed binding has no field left null by a failed
 * lookup. Each field points at a view in the one inflated tree, so bindings from two separate
 * inflations share no views.
 */
package com.example.eschoolrpg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.eschoolrpg.R;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityMessageSettingsBinding implements ViewBinding {
  /**
   * Private, so callers reach it only through getRoot; typed as RelativeLayout because bind casts
   * the root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView absentMessageInfoIcon;

  @NonNull
  public final TextView absentMessageLabel;

  @NonNull
  public final Spinner absentMessageTemplateSpinner;

  @NonNull
  public final TextInputEditText absentMessageText;

  @NonNull
  public final TextInputEditText classTestResultMessageText;

  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final TextInputEditText mainExamResultMessageText;

  @NonNull
  public final RadioGroup messageTypeGroup;

  /**
   * radioSim1 and radioSim2 come from the ids radio_sim_1 and radio_sim_2; the field names drop
   * the underscores, so search the layout by the id rather than by the field name.
   */
  @NonNull
  public final RadioButton radioSim1;

  @NonNull
  public final RadioButton radioSim2;

  @NonNull
  public final RadioButton radioTextMessage;

  @NonNull
  public final RadioButton radioWhatsapp;

  @NonNull
  public final RadioButton radioWhatsappBusiness;

  @NonNull
  public final RadioButton radioWhatsappPersonal;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextInputEditText schoolShortNameText;

  @NonNull
  public final ProgressBar settingsProgressBar;

  @NonNull
  public final LinearLayout simOptionsLayout;

  @NonNull
  public final RadioGroup simSelectionGroup;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout whatsappOptionsLayout;

  @NonNull
  public final RadioGroup whatsappVersionGroup;

  /**
   * Parameters are positional and many share a type: four TextInputEditText, six RadioButton,
   * three RadioGroup and two LinearLayout. Swapping two of them in the call from bind would still
   * compile but wire a field to the wrong view, so the argument order in bind must match this list
   * exactly.
   */
  private ActivityMessageSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView absentMessageInfoIcon, @NonNull TextView absentMessageLabel,
      @NonNull Spinner absentMessageTemplateSpinner, @NonNull TextInputEditText absentMessageText,
      @NonNull TextInputEditText classTestResultMessageText,
      @NonNull ScrollView contentScrollView, @NonNull TextInputEditText mainExamResultMessageText,
      @NonNull RadioGroup messageTypeGroup, @NonNull RadioButton radioSim1,
      @NonNull RadioButton radioSim2, @NonNull RadioButton radioTextMessage,
      @NonNull RadioButton radioWhatsapp, @NonNull RadioButton radioWhatsappBusiness,
      @NonNull RadioButton radioWhatsappPersonal, @NonNull Button saveButton,
      @NonNull TextInputEditText schoolShortNameText, @NonNull ProgressBar settingsProgressBar,
      @NonNull LinearLayout simOptionsLayout, @NonNull RadioGroup simSelectionGroup,
      @NonNull Toolbar toolbar, @NonNull LinearLayout whatsappOptionsLayout,
      @NonNull RadioGroup whatsappVersionGroup) {
    this.rootView = rootView;
    this.absentMessageInfoIcon = absentMessageInfoIcon;
    this.absentMessageLabel = absentMessageLabel;
    this.absentMessageTemplateSpinner = absentMessageTemplateSpinner;
    this.absentMessageText = absentMessageText;
    this.classTestResultMessageText = classTestResultMessageText;
    this.contentScrollView = contentScrollView;
    this.mainExamResultMessageText = mainExamResultMessageText;
    this.messageTypeGroup = messageTypeGroup;
    this.radioSim1 = radioSim1;
    this.radioSim2 = radioSim2;
    this.radioTextMessage = radioTextMessage;
    this.radioWhatsapp = radioWhatsapp;
    this.radioWhatsappBusiness = radioWhatsappBusiness;
    this.radioWhatsappPersonal = radioWhatsappPersonal;
    this.saveButton = saveButton;
    this.schoolShortNameText = schoolShortNameText;
    this.settingsProgressBar = settingsProgressBar;
    this.simOptionsLayout = simOptionsLayout;
    this.simSelectionGroup = simSelectionGroup;
    this.toolbar = toolbar;
    this.whatsappOptionsLayout = whatsappOptionsLayout;
    this.whatsappVersionGroup = whatsappVersionGroup;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's own layout_ attributes have no parent to build
   * LayoutParams from.
   */
  @NonNull
  public static ActivityMessageSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed only so the inflater can build the root's layout params for it. Attaching
   * is done here with addView instead, which requires parent to be non-null when attachToParent is
   * true.
   */
  @NonNull
  public static ActivityMessageSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_message_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup first stores its id and then breaks on null, and the code after the block reads
    // id, so it names exactly the view that was missing. Example: if every view before save_button
    // is found and save_button is not, id is R.id.save_button when the break happens.
    missingId: {
      id = R.id.absent_message_info_icon;
      // findChildViewById searches the views under rootView and returns null rather than throwing
      // when none has the id, which is what lets each step test for null.
      ImageView absentMessageInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (absentMessageInfoIcon == null) {
        break missingId;
      }

      id = R.id.absent_message_label;
      TextView absentMessageLabel = ViewBindings.findChildViewById(rootView, id);
      if (absentMessageLabel == null) {
        break missingId;
      }

      id = R.id.absent_message_template_spinner;
      Spinner absentMessageTemplateSpinner = ViewBindings.findChildViewById(rootView, id);
      if (absentMessageTemplateSpinner == null) {
        break missingId;
      }

      id = R.id.absent_message_text;
      TextInputEditText absentMessageText = ViewBindings.findChildViewById(rootView, id);
      if (absentMessageText == null) {
        break missingId;
      }

      id = R.id.class_test_result_message_text;
      TextInputEditText classTestResultMessageText = ViewBindings.findChildViewById(rootView, id);
      if (classTestResultMessageText == null) {
        break missingId;
      }

      id = R.id.content_scroll_view;
      ScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.main_exam_result_message_text;
      TextInputEditText mainExamResultMessageText = ViewBindings.findChildViewById(rootView, id);
      if (mainExamResultMessageText == null) {
        break missingId;
      }

      id = R.id.message_type_group;
      RadioGroup messageTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (messageTypeGroup == null) {
        break missingId;
      }

      id = R.id.radio_sim_1;
      RadioButton radioSim1 = ViewBindings.findChildViewById(rootView, id);
      if (radioSim1 == null) {
        break missingId;
      }

      id = R.id.radio_sim_2;
      RadioButton radioSim2 = ViewBindings.findChildViewById(rootView, id);
      if (radioSim2 == null) {
        break missingId;
      }

      id = R.id.radio_text_message;
      RadioButton radioTextMessage = ViewBindings.findChildViewById(rootView, id);
      if (radioTextMessage == null) {
        break missingId;
      }

      id = R.id.radio_whatsapp;
      RadioButton radioWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (radioWhatsapp == null) {
        break missingId;
      }

      id = R.id.radio_whatsapp_business;
      RadioButton radioWhatsappBusiness = ViewBindings.findChildViewById(rootView, id);
      if (radioWhatsappBusiness == null) {
        break missingId;
      }

      id = R.id.radio_whatsapp_personal;
      RadioButton radioWhatsappPersonal = ViewBindings.findChildViewById(rootView, id);
      if (radioWhatsappPersonal == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.school_short_name_text;
      TextInputEditText schoolShortNameText = ViewBindings.findChildViewById(rootView, id);
      if (schoolShortNameText == null) {
        break missingId;
      }

      id = R.id.settings_progress_bar;
      ProgressBar settingsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (settingsProgressBar == null) {
        break missingId;
      }

      id = R.id.sim_options_layout;
      LinearLayout simOptionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (simOptionsLayout == null) {
        break missingId;
      }

      id = R.id.sim_selection_group;
      RadioGroup simSelectionGroup = ViewBindings.findChildViewById(rootView, id);
      if (simSelectionGroup == null) {
        break missingId;
      }

      // R.id.toolbar is one shared constant that the other bindings look up too, so a root from a
      // different layout can pass this step and still fail on an id only this layout has.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.whatsapp_options_layout;
      LinearLayout whatsappOptionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (whatsappOptionsLayout == null) {
        break missingId;
      }

      // This is the last lookup, so a missing whatsapp_version_group is reported only when the 21
      // earlier lookups succeed. Reordering these blocks changes which id is reported when several
      // views are absent.
      id = R.id.whatsapp_version_group;
      RadioGroup whatsappVersionGroup = ViewBindings.findChildViewById(rootView, id);
      if (whatsappVersionGroup == null) {
        break missingId;
      }

      // Reached only when all 22 lookups returned non-null. The cast of rootView to RelativeLayout
      // comes after them, so a root of another class that has every child present throws
      // ClassCastException here, not the missing-view error.
      return new ActivityMessageSettingsBinding((RelativeLayout) rootView, absentMessageInfoIcon,
          absentMessageLabel, absentMessageTemplateSpinner, absentMessageText,
          classTestResultMessageText, contentScrollView, mainExamResultMessageText,
          messageTypeGroup, radioSim1, radioSim2, radioTextMessage, radioWhatsapp,
          radioWhatsappBusiness, radioWhatsappPersonal, saveButton, schoolShortNameText,
          settingsProgressBar, simOptionsLayout, simSelectionGroup, toolbar, whatsappOptionsLayout,
          whatsappVersionGroup);
    }
    // getResourceName gives the full package:type/entry form, so a missing save_button yields a
    // message ending in :id/save_button. The failure surfaces as a NullPointerException carrying
    // that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
