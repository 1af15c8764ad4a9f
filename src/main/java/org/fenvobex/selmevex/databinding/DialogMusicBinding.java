package org.fenvobex.selmevex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.fenvobex.selmevex.R;

/**
 * Holds direct references to every required view of the dialog_music layout. Instances are only
 * created through inflate or bind, which fail if any view is missing.
 */
public final class DialogMusicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout musicDisable;

  @NonNull
  public final TextView musicDisableText;

  @NonNull
  public final AppCompatImageButton musicEnableBt;

  @NonNull
  public final AppCompatImageButton musicImport;

  @NonNull
  public final RecyclerView musicList;

  @NonNull
  public final TextView musicTitle;

  @NonNull
  public final SeekBar musicVolume;

  @NonNull
  public final ImageView musicVolumePic;

  @NonNull
  public final TextView volumeDecrease;

  @NonNull
  public final TextView volumeIncrease;

  private DialogMusicBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout musicDisable, @NonNull TextView musicDisableText,
      @NonNull AppCompatImageButton musicEnableBt, @NonNull AppCompatImageButton musicImport,
      @NonNull RecyclerView musicList, @NonNull TextView musicTitle, @NonNull SeekBar musicVolume,
      @NonNull ImageView musicVolumePic, @NonNull TextView volumeDecrease,
      @NonNull TextView volumeIncrease) {
    this.rootView = rootView;
    this.musicDisable = musicDisable;
    this.musicDisableText = musicDisableText;
    this.musicEnableBt = musicEnableBt;
    this.musicImport = musicImport;
    this.musicList = musicList;
    this.musicTitle = musicTitle;
    this.musicVolume = musicVolume;
    this.musicVolumePic = musicVolumePic;
    this.volumeDecrease = volumeDecrease;
    this.volumeIncrease = volumeIncrease;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root to the parent afterwards, so bind gets the new
    // root and not the parent. attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMusicBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so on a break it names the first missing view in this order.
    // The error message uses that id.
    missingId: {
      id = R.id.music_disable;
      ConstraintLayout musicDisable = ViewBindings.findChildViewById(rootView, id);
      if (musicDisable == null) {
        break missingId;
      }

      id = R.id.music_disable_text;
      TextView musicDisableText = ViewBindings.findChildViewById(rootView, id);
      if (musicDisableText == null) {
        break missingId;
      }

      id = R.id.music_enable_bt;
      AppCompatImageButton musicEnableBt = ViewBindings.findChildViewById(rootView, id);
      if (musicEnableBt == null) {
        break missingId;
      }

      id = R.id.music_import;
      AppCompatImageButton musicImport = ViewBindings.findChildViewById(rootView, id);
      if (musicImport == null) {
        break missingId;
      }

      id = R.id.music_list;
      RecyclerView musicList = ViewBindings.findChildViewById(rootView, id);
      if (musicList == null) {
        break missingId;
      }

      id = R.id.music_title;
      TextView musicTitle = ViewBindings.findChildViewById(rootView, id);
      if (musicTitle == null) {
        break missingId;
      }

      id = R.id.music_volume;
      SeekBar musicVolume = ViewBindings.findChildViewById(rootView, id);
      if (musicVolume == null) {
        break missingId;
      }

      id = R.id.music_volume_pic;
      ImageView musicVolumePic = ViewBindings.findChildViewById(rootView, id);
      if (musicVolumePic == null) {
        break missingId;
      }

      id = R.id.volume_decrease;
      TextView volumeDecrease = ViewBindings.findChildViewById(rootView, id);
      if (volumeDecrease == null) {
        break missingId;
      }

      id = R.id.volume_increase;
      TextView volumeIncrease = ViewBindings.findChildViewById(rootView, id);
      if (volumeIncrease == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogMusicBinding((LinearLayout) rootView, musicDisable, musicDisableText,
          musicEnableBt, musicImport, musicList, musicTitle, musicVolume, musicVolumePic,
          volumeDecrease, volumeIncrease);
    }
    // Reached only after a break, so id holds the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
