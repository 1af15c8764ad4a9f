package org.fenvobex.selmevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.fenvobex.selmevex.R;

/**
 * Holds direct references to every required view of the dialog_edit layout. Instances are only
 * created through inflate or bind, which fail if any view is missing.
 */
public final class DialogEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editAvatar;

  @NonNull
  public final EditText editCode;

  @NonNull
  public final EditText editDesc;

  @NonNull
  public final EditText editGender;

  @NonNull
  public final EditText editName;

  @NonNull
  public final EditText editParam;

  @NonNull
  public final EditText editSample;

  @NonNull
  public final EditText editSpeed;

  @NonNull
  public final EditText editType;

  @NonNull
  public final EditText editVolume;

  @NonNull
  public final TextView labelAvatar;

  @NonNull
  public final TextView labelCode;

  @NonNull
  public final TextView labelDesc;

  @NonNull
  public final TextView labelGender;

  @NonNull
  public final TextView labelName;

  @NonNull
  public final TextView labelParam;

  @NonNull
  public final TextView labelSample;

  @NonNull
  public final TextView labelSpeed;

  @NonNull
  public final TextView labelType;

  @NonNull
  public final TextView labelVolume;

  private DialogEditBinding(@NonNull LinearLayout rootView, @NonNull EditText editAvatar,
      @NonNull EditText editCode, @NonNull EditText editDesc, @NonNull EditText editGender,
      @NonNull EditText editName, @NonNull EditText editParam, @NonNull EditText editSample,
      @NonNull EditText editSpeed, @NonNull EditText editType, @NonNull EditText editVolume,
      @NonNull TextView labelAvatar, @NonNull TextView labelCode, @NonNull TextView labelDesc,
      @NonNull TextView labelGender, @NonNull TextView labelName, @NonNull TextView labelParam,
      @NonNull TextView labelSample, @NonNull TextView labelSpeed, @NonNull TextView labelType,
      @NonNull TextView labelVolume) {
    this.rootView = rootView;
    this.editAvatar = editAvatar;
    this.editCode = editCode;
    this.editDesc = editDesc;
    this.editGender = editGender;
    this.editName = editName;
    this.editParam = editParam;
    this.editSample = editSample;
    this.editSpeed = editSpeed;
    this.editType = editType;
    this.editVolume = editVolume;
    this.labelAvatar = labelAvatar;
    this.labelCode = labelCode;
    this.labelDesc = labelDesc;
    this.labelGender = labelGender;
    this.labelName = labelName;
    this.labelParam = labelParam;
    this.labelSample = labelSample;
    this.labelSpeed = labelSpeed;
    this.labelType = labelType;
    this.labelVolume = labelVolume;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and attaches afterwards. With true, inflate would
    // return the parent rather than the new root, and bind would search the wrong view. Passing
    // true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before the null check. A break then leaves id naming the first
    // missing view, in the order listed here, and the message below reports that view.
    missingId: {
      id = R.id.edit_avatar;
      EditText editAvatar = ViewBindings.findChildViewById(rootView, id);
      if (editAvatar == null) {
        break missingId;
      }

      id = R.id.edit_code;
      EditText editCode = ViewBindings.findChildViewById(rootView, id);
      if (editCode == null) {
        break missingId;
      }

      id = R.id.edit_desc;
      EditText editDesc = ViewBindings.findChildViewById(rootView, id);
      if (editDesc == null) {
        break missingId;
      }

      id = R.id.edit_gender;
      EditText editGender = ViewBindings.findChildViewById(rootView, id);
      if (editGender == null) {
        break missingId;
      }

      id = R.id.edit_name;
      EditText editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.edit_param;
      EditText editParam = ViewBindings.findChildViewById(rootView, id);
      if (editParam == null) {
        break missingId;
      }

      id = R.id.edit_sample;
      EditText editSample = ViewBindings.findChildViewById(rootView, id);
      if (editSample == null) {
        break missingId;
      }

      id = R.id.edit_speed;
      EditText editSpeed = ViewBindings.findChildViewById(rootView, id);
      if (editSpeed == null) {
        break missingId;
      }

      id = R.id.edit_type;
      EditText editType = ViewBindings.findChildViewById(rootView, id);
      if (editType == null) {
        break missingId;
      }

      id = R.id.edit_volume;
      EditText editVolume = ViewBindings.findChildViewById(rootView, id);
      if (editVolume == null) {
        break missingId;
      }

      id = R.id.label_avatar;
      TextView labelAvatar = ViewBindings.findChildViewById(rootView, id);
      if (labelAvatar == null) {
        break missingId;
      }

      id = R.id.label_code;
      TextView labelCode = ViewBindings.findChildViewById(rootView, id);
      if (labelCode == null) {
        break missingId;
      }

      id = R.id.label_desc;
      TextView labelDesc = ViewBindings.findChildViewById(rootView, id);
      if (labelDesc == null) {
        break missingId;
      }

      id = R.id.label_gender;
      TextView labelGender = ViewBindings.findChildViewById(rootView, id);
      if (labelGender == null) {
        break missingId;
      }

      id = R.id.label_name;
      TextView labelName = ViewBindings.findChildViewById(rootView, id);
      if (labelName == null) {
        break missingId;
      }

      id = R.id.label_param;
      TextView labelParam = ViewBindings.findChildViewById(rootView, id);
      if (labelParam == null) {
        break missingId;
      }

      id = R.id.label_sample;
      TextView labelSample = ViewBindings.findChildViewById(rootView, id);
      if (labelSample == null) {
        break missingId;
      }

      id = R.id.label_speed;
      TextView labelSpeed = ViewBindings.findChildViewById(rootView, id);
      if (labelSpeed == null) {
        break missingId;
      }

      id = R.id.label_type;
      TextView labelType = ViewBindings.findChildViewById(rootView, id);
      if (labelType == null) {
        break missingId;
      }

      id = R.id.label_volume;
      TextView labelVolume = ViewBindings.findChildViewById(rootView, id);
      if (labelVolume == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout; any other root type throws ClassCastException
      // here.
      return new DialogEditBinding((LinearLayout) rootView, editAvatar, editCode, editDesc,
          editGender, editName, editParam, editSample, editSpeed, editType, editVolume, labelAvatar,
          labelCode, labelDesc, labelGender, labelName, labelParam, labelSample, labelSpeed,
          labelType, labelVolume);
    }
    // Reached only through a break, so id is the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
