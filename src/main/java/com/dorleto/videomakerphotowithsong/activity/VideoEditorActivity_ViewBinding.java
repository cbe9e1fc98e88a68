/*
 * Looks up every view the video editor screen needs by resource id, stores each one in the
 * matching field of the given VideoEditorActivity, and wires eight clickable views to that
 * activity's single onClick method. A constructor does all lookups and wiring in one pass, failing
 * at once if a required view is absent or of the wrong type. unbind reverses the work: it nulls
 * the activity's view fields, detaches the eight listeners and clears its own references. The
 * binding keeps the activity in target and the clickable views in their own fields, so unbind can
 * reach them later. It must be unbound at most once.
 */
package com.dorleto.videomakerphotowithsong.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorleto.videomakerphotowithsong.R;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

/**
 * One instance binds one activity, and the Unbinder interface lets the owner call unbind without
 * knowing the concrete binding type.
 */
public class VideoEditorActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, so its null state marks a binding that has already
   * been cleared.
   */
  private VideoEditorActivity target;

  /**
   * Each of these eight fields keeps the raw clicked view, separate from the typed activity field,
   * so unbind can remove the listener even after the activity's field has been nulled.
   */
  private View buttonDurationView;

  private View buttonEditorView;

  private View buttonEffectView;

  private View buttonOverlayView;

  private View buttonMusicView;

  private View buttonThemeView;

  private View layoutButtonSaveView;

  private View linearTopVideoBackView;

  /**
   * Annotated for the main thread because it touches the view hierarchy.
   */
  @UiThread
  public VideoEditorActivity_ViewBinding(VideoEditorActivity target) {
    // Uses the window's decor view as the search root, so the whole window is searched; the
    // activity's content must already be set, or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in declaration order and stop at the first failure, so a layout missing any one id
   * leaves the activity only partly bound.
   */
  @UiThread
  public VideoEditorActivity_ViewBinding(final VideoEditorActivity target, View source) {
    this.target = target;

    // Reused scratch variable for the views that need both a field and a click listener.
    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not an ImageView. The
    // quoted text only labels the error; for example, a missing image_btn_duration reports "field
    // 'btnDuration'".
    target.btnDuration = Utils.findRequiredViewAsType(source, R.id.image_btn_duration, "field 'btnDuration'", ImageView.class);
    target.btnEditor = Utils.findRequiredViewAsType(source, R.id.image_btn_editor, "field 'btnEditor'", ImageView.class);
    target.btnEffect = Utils.findRequiredViewAsType(source, R.id.image_btn_effect, "field 'btnEffect'", ImageView.class);
    target.btnOverlay = Utils.findRequiredViewAsType(source, R.id.image_btn_overlay, "field 'btnOverlay'", ImageView.class);
    target.btnMusic = Utils.findRequiredViewAsType(source, R.id.image_btn_music, "field 'btnMusic'", ImageView.class);
    target.btnTheme = Utils.findRequiredViewAsType(source, R.id.image_btn_theme, "field 'btnTheme'", ImageView.class);
    target.buttonBack = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'buttonBack'", ImageView.class);
    target.toolText = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'toolText'", TextView.class);
    target.titleButtonBack = Utils.findRequiredViewAsType(source, R.id.title_button_back, "field 'titleButtonBack'", TextView.class);
    // Clickable views are fetched untyped first, then cast, so the same lookup result can serve
    // both the typed field and the listener; the message names both the field and the onClick
    // method that depend on this id.
    view = Utils.findRequiredView(source, R.id.button_tool_duration, "field 'buttonDuration' and method 'onClick'");
    // castView fails if button_tool_duration is not a LinearLayout, even though the untyped lookup
    // already succeeded.
    target.buttonDuration = Utils.castView(view, R.id.button_tool_duration, "field 'buttonDuration'", LinearLayout.class);
    // Kept so unbind can detach this listener.
    buttonDurationView = view;
    // The debouncing listener drops rapid repeat taps. Each accepted tap is passed to
    // target.onClick with the tapped view, so onClick must tell the eight sources apart by that
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Same find, cast, remember and listen sequence as the duration button, for the editor tool.
    view = Utils.findRequiredView(source, R.id.button_tool_editor, "field 'buttonEditor' and method 'onClick'");
    target.buttonEditor = Utils.castView(view, R.id.button_tool_editor, "field 'buttonEditor'", LinearLayout.class);
    buttonEditorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Effect tool; its click goes to the same shared onClick.
    view = Utils.findRequiredView(source, R.id.button_tool_effect, "field 'buttonEffect' and method 'onClick'");
    target.buttonEffect = Utils.castView(view, R.id.button_tool_effect, "field 'buttonEffect'", LinearLayout.class);
    buttonEffectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Overlay tool, bound the same way.
    view = Utils.findRequiredView(source, R.id.button_tool_overlay, "field 'buttonOverlay' and method 'onClick'");
    target.buttonOverlay = Utils.castView(view, R.id.button_tool_overlay, "field 'buttonOverlay'", LinearLayout.class);
    buttonOverlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Music tool, bound the same way.
    view = Utils.findRequiredView(source, R.id.button_tool_music, "field 'buttonMusic' and method 'onClick'");
    target.buttonMusic = Utils.castView(view, R.id.button_tool_music, "field 'buttonMusic'", LinearLayout.class);
    buttonMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Theme tool, the last of the six toolbar buttons given a listener.
    view = Utils.findRequiredView(source, R.id.button_tool_theme, "field 'buttonTheme' and method 'onClick'");
    target.buttonTheme = Utils.castView(view, R.id.button_tool_theme, "field 'buttonTheme'", LinearLayout.class);
    buttonThemeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.containerFragment = Utils.findRequiredViewAsType(source, R.id.toolbox_container_fragment, "field 'containerFragment'", FrameLayout.class);
    target.containerToolBar = Utils.findRequiredViewAsType(source, R.id.container_tool_bar, "field 'containerToolBar'", LinearLayout.class);
    // The divider views are stored as plain View with no type check, so any widget under these ids
    // is accepted.
    target.divideDuration = Utils.findRequiredView(source, R.id.view_divide_duration, "field 'divideDuration'");
    target.divideEditor = Utils.findRequiredView(source, R.id.view_divide_editor, "field 'divideEditor'");
    target.divideEffect = Utils.findRequiredView(source, R.id.view_divide_effect, "field 'divideEffect'");
    target.divideMusic = Utils.findRequiredView(source, R.id.view_divide_music, "field 'divideMusic'");
    target.divideOverlay = Utils.findRequiredView(source, R.id.view_divide_overlay, "field 'divideOverlay'");
    target.divideTheme = Utils.findRequiredView(source, R.id.view_divide_theme, "field 'divideTheme'");
    target.effectFragment = Utils.findRequiredViewAsType(source, R.id.fragment_effect, "field 'effectFragment'", LinearLayout.class);
    target.overlayFragment = Utils.findRequiredViewAsType(source, R.id.fragment_overlay, "field 'overlayFragment'", LinearLayout.class);
    // The save icon is bound separately from the clickable save container bound below, and the
    // icon gets no listener of its own.
    target.iconCheck = Utils.findRequiredViewAsType(source, R.id.image_button_save, "field 'iconCheck'", ImageView.class);
    target.imageFilter = Utils.findRequiredViewAsType(source, R.id.image_filter, "field 'imageFilter'", ImageView.class);
    target.imageOverlayBorder = Utils.findRequiredViewAsType(source, R.id.image_overlay_border, "field 'imageOverlayBorder'", ImageView.class);
    target.layoutAdVideoEditor = Utils.findRequiredViewAsType(source, R.id.layoutAdVideoEditor, "field 'layoutAdVideoEditor'", LinearLayout.class);
    // Save container: the seventh clickable view, forwarded to onClick like the toolbar buttons.
    view = Utils.findRequiredView(source, R.id.linear_button_save, "field 'layoutButtonSave' and method 'onClick'");
    target.layoutButtonSave = Utils.castView(view, R.id.linear_button_save, "field 'layoutButtonSave'", LinearLayout.class);
    layoutButtonSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.layoutSeekBar = Utils.findRequiredViewAsType(source, R.id.layoutSeekBar, "field 'layoutSeekBar'", RelativeLayout.class);
    target.AnimationView = Utils.findRequiredViewAsType(source, R.id.AnimationView, "field 'AnimationView'", ImageView.class);
    // The media controller and the video view further down are typed to the UniversalVideoView
    // library classes, so the layout must use those classes at these ids.
    target.mMediaController = Utils.findRequiredViewAsType(source, R.id.media_controller, "field 'mMediaController'", UniversalMediaController.class);
    target.musicFragment = Utils.findRequiredViewAsType(source, R.id.fragment_music_container, "field 'musicFragment'", LinearLayout.class);
    target.rootHeader = Utils.findRequiredViewAsType(source, R.id.root_header_video_editor, "field 'rootHeader'", RelativeLayout.class);
    target.rootToolBar = Utils.findRequiredViewAsType(source, R.id.root_tool_bar, "field 'rootToolBar'", LinearLayout.class);
    target.rootVideo = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'rootVideo'", FrameLayout.class);
    target.seekBarAlpha = Utils.findRequiredViewAsType(source, R.id.seekBarAlpha, "field 'seekBarAlpha'", SeekBar.class);
    target.textDuration = Utils.findRequiredViewAsType(source, R.id.text_title_duration, "field 'textDuration'", TextView.class);
    target.textEditor = Utils.findRequiredViewAsType(source, R.id.text_title_editor, "field 'textEditor'", TextView.class);
    target.textEffect = Utils.findRequiredViewAsType(source, R.id.text_title_effect, "field 'textEffect'", TextView.class);
    target.textMusic = Utils.findRequiredViewAsType(source, R.id.text_title_music, "field 'textMusic'", TextView.class);
    target.textTheme = Utils.findRequiredViewAsType(source, R.id.text_title_theme, "field 'textTheme'", TextView.class);
    target.themeFragment = Utils.findRequiredViewAsType(source, R.id.fragment_theme, "field 'themeFragment'", LinearLayout.class);
    target.txtAlpha = Utils.findRequiredViewAsType(source, R.id.txtAlpha, "field 'txtAlpha'", TextView.class);
    target.videoViewEditor = Utils.findRequiredViewAsType(source, R.id.video_view_editor, "field 'videoViewEditor'", UniversalVideoView.class);
    // Top back container: the eighth and last clickable view, cast to RelativeLayout rather than
    // LinearLayout.
    view = Utils.findRequiredView(source, R.id.linear_top_video_back, "field 'linearTopVideoBack' and method 'onClick'");
    target.linearTopVideoBack = Utils.castView(view, R.id.linear_top_video_back, "field 'linearTopVideoBack'", RelativeLayout.class);
    linearTopVideoBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * CallSuper requires any override to call this method, or the fields and listeners below stay
   * bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    VideoEditorActivity target = this.target;
    // A second call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated call is detected even if the rest of
    // this method throws.
    this.target = null;

    // After this point every bound field on the activity reads null, so any later use of them in
    // the activity throws NullPointerException.
    target.btnDuration = null;
    target.btnEditor = null;
    target.btnEffect = null;
    target.btnOverlay = null;
    target.btnMusic = null;
    target.btnTheme = null;
    target.buttonBack = null;
    target.toolText = null;
    target.titleButtonBack = null;
    target.buttonDuration = null;
    target.buttonEditor = null;
    target.buttonEffect = null;
    target.buttonOverlay = null;
    target.buttonMusic = null;
    target.buttonTheme = null;
    target.containerFragment = null;
    target.containerToolBar = null;
    target.divideDuration = null;
    target.divideEditor = null;
    target.divideEffect = null;
    target.divideMusic = null;
    target.divideOverlay = null;
    target.divideTheme = null;
    target.effectFragment = null;
    target.overlayFragment = null;
    target.iconCheck = null;
    target.imageFilter = null;
    target.imageOverlayBorder = null;
    target.layoutAdVideoEditor = null;
    target.layoutButtonSave = null;
    target.layoutSeekBar = null;
    target.AnimationView = null;
    target.mMediaController = null;
    target.musicFragment = null;
    target.rootHeader = null;
    target.rootToolBar = null;
    target.rootVideo = null;
    target.seekBarAlpha = null;
    target.textDuration = null;
    target.textEditor = null;
    target.textEffect = null;
    target.textMusic = null;
    target.textTheme = null;
    target.themeFragment = null;
    target.txtAlpha = null;
    target.videoViewEditor = null;
    target.linearTopVideoBack = null;

    // Each stored clickable view drops its listener, so later taps no longer reach the activity's
    // onClick. The field is then cleared so this binding stops referencing the view.
    buttonDurationView.setOnClickListener(null);
    buttonDurationView = null;
    buttonEditorView.setOnClickListener(null);
    buttonEditorView = null;
    buttonEffectView.setOnClickListener(null);
    buttonEffectView = null;
    buttonOverlayView.setOnClickListener(null);
    buttonOverlayView = null;
    buttonMusicView.setOnClickListener(null);
    buttonMusicView = null;
    buttonThemeView.setOnClickListener(null);
    buttonThemeView = null;
    layoutButtonSaveView.setOnClickListener(null);
    layoutButtonSaveView = null;
    linearTopVideoBackView.setOnClickListener(null);
    linearTopVideoBackView = null;
  }
}
