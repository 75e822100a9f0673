/*
 * Builds, wires and shows the app's modal dialogs: update notices, an offline notice, rate-us,
 * save, delete, buy ad-free, keep-or-discard, a Play Store prompt for an advertised app, an asset
 * source choice, an asset download note and a text editor with style controls. Every public method
 * creates a new Dialog, sets its layout, attaches click handlers and shows it. Most handlers close
 * the dialog and then call, or are preceded by, a listener passed in by the caller. Most dialogs
 * are widened to about 90% of AppState.screenWidth on a transparent window. The text editor keeps
 * its size, colour, font and style in static fields, so a later dialog reopens with the last
 * choices.
 */
package com.cyvelia.fastive.photoframes.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvelia.fastive.photoframes.R;
import com.cyvelia.fastive.photoframes.adapter.ColorListAdapter;
import com.cyvelia.fastive.photoframes.adapter.FontTypeListAdapter;
import com.cyvelia.fastive.photoframes.datalayers.model.AdsOfThisCategory;
import com.cyvelia.fastive.photoframes.utils.view.CustomRecyclerView;

import java.io.File;

/**
 * A static-only helper; apart from the text-editor fields below, nothing is kept between calls.
 */
public class DialogHelper {

    /**
     * The edit text of the last text dialog opened. Each showChangeTextDialog call replaces it.
     * The colour, font, bold, italic and size handlers all write to whatever it holds when they
     * run.
     */
    public static EditText previewEditText;
    /**
     * Size in sp. Changes from the seek bar are its progress plus 10, so the value stays whole.
     * The start value of 20 puts the bar at progress 10 on first open.
     */
    public static float textSize = 20F;
    /**
     * A colour resource id, not a colour int. It is resolved with ContextCompat.getColor each time
     * it is applied.
     */
    public static int textColorRes = R.color.black;
    /**
     * Together with isItalic, this picks which font folder updateTypeface loads from.
     */
    public static boolean isBold = false;
    public static boolean isItalic = false;
    /**
     * One position shared by all four style lists. The font with this index is read from the
     * regular, bold, italic or bold-italic list, depending on the style flags.
     */
    public static int fontIndex = 0;
    /**
     * While true, taps in the colour list are ignored. This class only ever sets it to false, when
     * the Colour button is tapped.
     */
    public static boolean isTextColorLocked;

    /*
     * This method is used to show announcement about updating version.
     * */
    public static void showUpdateCheckDialog(final Context context) {
        // A new Dialog is built on every call, so two quick calls stack two dialogs.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_update_check_temp);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // This replaces the MATCH_PARENT set two lines up, leaving a 10% margin with integer
            // division: a 1080 px screen gives 1080 - 108 = 972 px, and 1085 px gives 1085 - 108 =
            // 977 px.
            lp.width = AppState.screenWidth - (AppState.screenWidth / 10);
            window.setAttributes(lp);
        }

        TextView tvUpdateNow = dialog.findViewById(R.id.tvUpdateNow);
        TextView tvLater = dialog.findViewById(R.id.tvLater);

        // Update Now opens the store page and then cancels the dialog. Later only cancels it.
        tvUpdateNow.setOnClickListener(v -> onUpdateNowClick(context, dialog, v));
        tvLater.setOnClickListener(v -> onLaterClick(dialog, v));
        dialog.show();
    }

    private static void onUpdateNowClick(Context context, Dialog dialog, View v) {
        AppUtils.openPlayStore(context);
        dialog.cancel();
    }

    private static void onLaterClick(Dialog dialog, View v) {
        dialog.cancel();
    }

    /**
     * The caller's listener handles Update Now. This helper gives it no handle to the dialog, and
     * only Later closes it. The version must be non-null, because String.concat throws on null.
     */
    public static void showAppUpdateAvailableDialog(final Context context, String version, final View.OnClickListener clickListener) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_app_update_available);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppState.screenWidth - (AppState.screenWidth / 10);
            window.setAttributes(lp);
        }
        TextView tvAppVersion = dialog.findViewById(R.id.tvAppVersion);
        TextView tvUpdateNow = dialog.findViewById(R.id.tvUpdateNow);
        TextView tvLater = dialog.findViewById(R.id.tvLater);

        // The version is appended straight after the resource text with no separator added, so any
        // space has to be part of the string resource.
        tvAppVersion.setText(context.getResources().getString(R.string.new_version).concat(version));

        // Unlike the other buttons here, this one does not dismiss the dialog before or after
        // calling the listener.
        tvUpdateNow.setOnClickListener(clickListener);
        tvLater.setOnClickListener(v -> onUpdateCancelClick(dialog, v));
        dialog.show();
    }

    private static void onUpdateCancelClick(Dialog dialog, View v) {
        dialog.cancel();
    }

    /**
     * Purely informational. Its close icon is the only handler attached, and it just dismisses.
     */
    public static void showInternetConnectionDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_internet_connection);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppState.screenWidth - (AppState.screenWidth / 10);
            window.setAttributes(lp);
        }

        AppCompatImageView ivClose = dialog.findViewById(R.id.ivClose);

        //----CLICK LISTENER---
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /*This method use for showing rate us dialog.*/
    public static void showRateUsDialog(Context context, final View.OnClickListener onClickListener) {
        // Touches outside the panel are ignored (setCanceledOnTouchOutside(false) below), but the
        // back key can still cancel it.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_for_rate_us);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        ImageView imageView = dialog.findViewById(R.id.ivRatePanel);
        // The rate panel image pulses with the zoom animation. Clearing first restarts it from the
        // beginning instead of continuing a running one.
        Animation zoomAnimation = AnimationUtils.loadAnimation(context, R.anim.ad_zoom);
        imageView.clearAnimation();
        imageView.startAnimation(zoomAnimation);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Tapping the panel image does the same as Rate Now: it dismisses first, then
                // calls the listener with the tapped view.
                onClickListener.onClick(v);
            }
        });

        //----ZOOM IN- ANIMATION FOR APP NAME---
        TextView tvAppName = dialog.findViewById(R.id.tvAppName);
        final Animation zoomIn = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
        // This overrides whatever duration the zoom_in resource declares, so the title zoom always
        // lasts one second.
        zoomIn.setDuration(1000);
        tvAppName.clearAnimation();
        tvAppName.startAnimation(zoomIn);

        //----TEXT VIEW CLICK ACTION---
        TextView tvNoThanx = dialog.findViewById(R.id.tvNoThanx);
        TextView tvRateUs = dialog.findViewById(R.id.tvRateNow);

        // No Thanks only dismisses. It never calls the listener, so the caller cannot tell it
        // apart from a back-key cancel.
        tvNoThanx.setOnClickListener(v -> onNoThanksClick(dialog, v));
        tvRateUs.setOnClickListener(v -> onRateNowClick(dialog, onClickListener, v));

        dialog.show();
    }

    private static void onNoThanksClick(Dialog dialog, View v) {
        dialog.dismiss();
    }

    private static void onRateNowClick(Dialog dialog, View.OnClickListener onClickListener, View v) {
        dialog.dismiss();
        onClickListener.onClick(v);
    }

    /**
     * Opens the text editor, starting from the shared static style. The text must not be null,
     * because isEmpty is called on it. The listener runs when OK is tapped, while previewEditText
     * still points at this dialog's field.
     */
    public static void showChangeTextDialog(final Context context, final View.OnClickListener onClickListener, String text) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_change_text_view);
        final AssetManager assets = context.getAssets();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppState.screenWidth - (AppState.screenWidth / 10);
            window.setAttributes(lp);
        }

        //---POP-UP TITLE---
        TextView tvTitle = dialog.findViewById(R.id.tvDialogTitle);

        //---EDIT TEXT---
        previewEditText = dialog.findViewById(R.id.edtEditableTextView);
        // Empty text leaves whatever hint or default text the layout sets.
        if (!text.isEmpty()) previewEditText.setText(text);

        //---BUTTONS---
        Button btnTextFont = dialog.findViewById(R.id.btnTextFont);
        Button btnTextColor = dialog.findViewById(R.id.btnTextColor);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        Button btnOk = dialog.findViewById(R.id.btnOk);

        //---LINEAR LAYOUT---
        LinearLayout llTextBold = dialog.findViewById(R.id.llTextBold);
        LinearLayout llTextItalic = dialog.findViewById(R.id.llTextItalic);

        //---SEEK BAR---
        SeekBar sb = dialog.findViewById(R.id.sbTextSize);

        //---RECYCLER VIEW---
        final CustomRecyclerView rvColorList, rvFontTypeList;
        rvColorList = dialog.findViewById(R.id.rvColorList);
        rvFontTypeList = dialog.findViewById(R.id.rvFontTypeList);

        //---SET DEFAULT TEXT COLOR---
        previewEditText.setTextColor(ContextCompat.getColor(context, textColorRes));

        //---SET LAST SIZE, FONT AND STYLE---
        sb.setProgress((int) textSize - 10);
        // The seek bar listener is attached further down, so the setProgress call above does not
        // fire it. The size is therefore applied here by hand. With textSize 20, the bar sits at
        // 10 and the field shows 20sp.
        previewEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // This applies the stored font in the current bold and italic state before the user
        // touches anything.
        updateTypeface(fontIndex, previewEditText, assets);
        // A shaded background marks an active style toggle. The same two colours are used by
        // toggleBold and toggleItalic.
        llTextBold.setBackgroundColor(ContextCompat.getColor(context, isBold ? R.color.blackOpacity : R.color.transparent));
        llTextItalic.setBackgroundColor(ContextCompat.getColor(context, isItalic ? R.color.blackOpacity : R.color.transparent));

        //---TITLE---
        String imageTitle = context.getString(R.string.addText);
        tvTitle.setText(imageTitle);

        //----RECYCLER VIEW ADAPTER---
        ColorListAdapter colorListAdapter = new ColorListAdapter(context, position -> {
            // Both the stored resource id and the live field are updated, so the colour sticks for
            // the next dialog too.
            if (!isTextColorLocked) {
                textColorRes = AppState.textColors[position];
                previewEditText.setTextColor(ContextCompat.getColor(context, AppState.textColors[position]));
            }
        });

        // Only the index is stored. updateTypeface maps it to the file for the current style, so a
        // later bold or italic toggle keeps the same font family position.
        FontTypeListAdapter fontTypeListAdapter = new FontTypeListAdapter(context, assets, index -> {
            fontIndex = index;
            updateTypeface(index, previewEditText, assets);
        });

        //---CLICK LISTENER---
        btnTextColor.setOnClickListener(v -> showColorList(rvColorList, rvFontTypeList, v));
        btnTextFont.setOnClickListener(v -> showFontList(rvColorList, rvFontTypeList, v));
        // Cancel only dismisses. Any size, colour, font or style picked during this dialog is
        // already in the static fields and stays for the next open.
        btnCancel.setOnClickListener(v -> onChangeTextCancelClick(dialog, v));
        // The listener gets the OK button and runs before dismiss. Code reading previewEditText
        // inside it sees this dialog's text.
        btnOk.setOnClickListener(v -> onTextOkClick(onClickListener, btnOk, dialog, v));
        llTextBold.setOnClickListener(v -> toggleBold(assets, llTextBold, context, v));
        llTextItalic.setOnClickListener(v -> toggleItalic(assets, llTextItalic, context, v));

        //---SEEK BAR LISTENER---
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The size in sp is the bar's progress plus 10, so progress 0 gives 10sp and
                // progress 30 gives 40sp. getProgress() returns the same value as progress.
                textSize = sb.getProgress() + 10F;
                previewEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The adapters are built empty above and filled here, after all handlers are wired and
        // before the dialog is shown.
        setupColorList(AppState.textColors, rvColorList, colorListAdapter);
        // The font list shows regular font names. Its positions are reused as indexes into the
        // bold and italic lists by updateTypeface.
        setupFontList(AppUtils.listRegularFonts(assets), rvFontTypeList, fontTypeListAdapter);
        dialog.show();
    }

    /**
     * Showing the colour list also clears the lock, so colour taps take effect from then on. The
     * two lists are exclusive: one is GONE whenever the other is VISIBLE.
     */
    private static void showColorList(CustomRecyclerView rvColorList, CustomRecyclerView rvFontTypeList, View v) {
        isTextColorLocked = false;
        rvFontTypeList.setVisibility(View.GONE);
        rvColorList.setVisibility(View.VISIBLE);
    }

    /**
     * This does not touch isTextColorLocked, so the lock state carries over when switching back to
     * fonts.
     */
    private static void showFontList(CustomRecyclerView rvColorList, CustomRecyclerView rvFontTypeList, View v) {
        rvFontTypeList.setVisibility(View.VISIBLE);
        rvColorList.setVisibility(View.GONE);
    }

    private static void onChangeTextCancelClick(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * The listener sees btnOk, which is the same view as v, since this handler is only attached to
     * that button.
     */
    private static void onTextOkClick(View.OnClickListener onClickListener, Button btnOk, Dialog dialog, View v) {
        onClickListener.onClick(btnOk);
        dialog.dismiss();
    }

    /**
     * The flag is flipped before the typeface reload, so the reload picks the folder for the new
     * state. The highlight then follows the flag.
     */
    private static void toggleBold(AssetManager assets, LinearLayout llTextBold, Context context, View v) {
        isBold = !isBold;
        updateTypeface(fontIndex, previewEditText, assets);
        if (isBold)
            llTextBold.setBackgroundColor(ContextCompat.getColor(context, R.color.blackOpacity));
        else
            llTextBold.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
    }

    /**
     * This mirrors toggleBold. Both share updateTypeface, so bold and italic together select the
     * bold_italic folder.
     */
    private static void toggleItalic(AssetManager assets, LinearLayout llTextItalic, Context context, View v) {
        isItalic = !isItalic;
        updateTypeface(fontIndex, previewEditText, assets);
        if (isItalic)
            llTextItalic.setBackgroundColor(ContextCompat.getColor(context, R.color.blackOpacity));
        else
            llTextItalic.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
    }

    /**
     * The two flags pick one of four asset folders, and the index picks a file from that folder's
     * list. For example, bold on, italic off and index 2 loads the third name from listBoldFonts
     * under fonts/bold. Every style list must be at least as long as the regular list, or the
     * array lookup throws for a high index.
     */
    private static void updateTypeface(int index, EditText previewEditText, AssetManager assetManager) {
        if (isBold && isItalic) {
            previewEditText.setTypeface(Typeface.createFromAsset(assetManager, "fonts/bold_italic" + File.separator + AppUtils.listBoldItalicFonts(assetManager)[index]));
        } else if (isBold) {
            previewEditText.setTypeface(Typeface.createFromAsset(assetManager, "fonts/bold" + File.separator + AppUtils.listBoldFonts(assetManager)[index]));
        } else if (isItalic) {
            previewEditText.setTypeface(Typeface.createFromAsset(assetManager, "fonts/italic" + File.separator + AppUtils.listItalicFonts(assetManager)[index]));
        } else {
            previewEditText.setTypeface(Typeface.createFromAsset(assetManager, "fonts/regular" + File.separator + AppUtils.listRegularFonts(assetManager)[index]));
        }
    }

    /**
     * The adapter is attached before it receives data, so the list fills as soon as setColors
     * hands it the array.
     */
    private static void setupColorList(int[] colorArray, CustomRecyclerView rvColorList, ColorListAdapter colorListAdapter) {
        rvColorList.setHasFixedSize(false);
        rvColorList.setAdapter(colorListAdapter);
        colorListAdapter.setColors(colorArray);
    }

    /**
     * This uses the same attach-then-fill order as setupColorList, here with the regular font
     * names.
     */
    private static void setupFontList(String[] regularFonts, CustomRecyclerView rvFontTypeList, FontTypeListAdapter fontTypeListAdapter) {
        rvFontTypeList.setHasFixedSize(false);
        rvFontTypeList.setAdapter(fontTypeListAdapter);
        fontTypeListAdapter.setFonts(regularFonts);
    }

    /**
     * The save card is forced visible and animated on each open, whatever visibility the layout
     * gives it.
     */
    public static void showSaveOrGalleryDialog(final Context context, final View.OnClickListener onClickListener) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_for_ask_user_to_save_or_gallery);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppState.screenWidth - (AppState.screenWidth / 10);
            window.setAttributes(lp);
        }

        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        CardView cvSave = dialog.findViewById(R.id.cvGallery);

        //----SAVE IMAGE BUTTON VISIBLE---
        cvSave.setVisibility(View.VISIBLE);
        cvSave.startAnimation(AnimationUtils.loadAnimation(context, R.anim.list_zoom));

        //----CLICK LISTENER----
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        cvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it sees the dialog still showing. The close
                // icon only dismisses.
                onClickListener.onClick(v);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /*This method used to show delete image dialog.*/
    public static void showDeleteDialog(Context context, final View.OnClickListener onClickListener) {
        // A delete confirmation. The listener runs only on Delete, and both buttons close the
        // dialog with cancel.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_for_delete);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView alertMsg = dialog.findViewById(R.id.tvAlertMsg);
        TextView tvDelete = dialog.findViewById(R.id.tvDelete);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        // The message comes from a string resource, so every caller gets the same delete prompt.
        alertMsg.setText(R.string.ask_for_delete_images);

        //----ON-DELETE-LISTENER----
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before cancel, the reverse of the Rate Now and Yes
                // handlers.
                onClickListener.onClick(v);
                dialog.cancel();
            }
        });

        //----ON-CANCEL-LISTENER----
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();

    }

    /*This dialog use for asking user to purchase App for ads free.*/
    public static void showBuyAdFreeDialog(Context context, final View.OnClickListener clickListener) {
        // A purchase prompt that outside touches cannot close. Only Buy, Cancel or the back key
        // close it.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_buy_adfree);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppState.screenWidth - (AppState.screenWidth / 10);
            window.setAttributes(lp);
        }
        AppCompatTextView tvCancel = dialog.findViewById(R.id.tvCancel);
        AppCompatTextView tvBuy = dialog.findViewById(R.id.tvBuy);
        // Buy calls the listener and then dismisses. Cancel just dismisses.
        tvBuy.setOnClickListener(v->onBuyClick(clickListener,dialog,v));
        tvCancel.setOnClickListener(v -> onBuyCancelClick(dialog,v));
        dialog.show();
    }

    private static void onBuyClick(View.OnClickListener clickListener, Dialog dialog, View v) {
        clickListener.onClick(v);
        dialog.dismiss();
    }

    private static void onBuyCancelClick(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /*This dialog will ask user to keep or discard image.*/
    public static void showKeepDiscardDialog(Context context, String exitMsg, final View.OnClickListener onClickListener) {
        // The discard action is tvYes and the keep action is cvNo. Only discard reaches the
        // listener, after the dialog is dismissed.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_keep_discard_image);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        TextView tvDiscard = dialog.findViewById(R.id.tvYes);
        TextView tvExitMsg = dialog.findViewById(R.id.tvExitMsg);
        // The message must be non-null. An empty message keeps the layout's default text.
        if (!exitMsg.isEmpty()) {
            tvExitMsg.setText(exitMsg);
        }
        CardView cvKeep = dialog.findViewById(R.id.cvNo);

        //----ON-DISCARD-LISTENER----
        tvDiscard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onClickListener.onClick(v);
            }
        });

        //----ON-KEEP-LISTENER----
        cvKeep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keep only closes the dialog, leaving the image as it is.
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /*This dialog asks user whether to open the advertised app on google play store*/
    public static void showNavigatePlaystoreDialog(Activity activity, AdsOfThisCategory ad, final View.OnClickListener clickListener) {
        // The ad may be null, in which case the default texts stay. The listener, not this helper,
        // decides what Yes opens.
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_navigate_playstore);
        dialog.setCanceledOnTouchOutside(false);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppState.screenWidth - (AppState.screenWidth / 10);
            window.setAttributes(lp);
        }

        AppCompatImageView ivAdvAppLogo = dialog.findViewById(R.id.ivAdvAppLogo);
        AppCompatTextView tvAdvAppName = dialog.findViewById(R.id.tvAdvAppName);
        AppCompatTextView tvAdvDescription = dialog.findViewById(R.id.tvAdvDescription);
        AppCompatTextView tvYes = dialog.findViewById(R.id.tvYes);
        AppCompatTextView tvNo = dialog.findViewById(R.id.tvNo);

        // With a null ad, the logo, name and description keep their layout defaults. Yes still
        // dismisses and calls the listener.
        if (ad != null) {
            AdUtils.bindAdView(ivAdvAppLogo, ad.getAppLogo(), ad.getAppName(), tvAdvAppName, activity);
            // The prompt is the resource prefix, the app name and the resource suffix joined with
            // no added spaces. A null app name would make concat throw.
            tvAdvDescription.setText(activity.getResources().getString(R.string.are_you_sure_you_want_to_open).concat(ad.getAppName()).concat(activity.getResources().getString(R.string.in_playstore)));
        }

        //----CLICK LISTENER---
        tvYes.setOnClickListener(v -> onYesClick(dialog,clickListener,v));
        tvNo.setOnClickListener(v -> onNoClick(dialog,v));
        dialog.show();
    }

    /**
     * This dismisses first, then calls the listener.
     */
    private static void onYesClick(Dialog dialog, View.OnClickListener clickListener, View v) {
        dialog.dismiss();
        clickListener.onClick(v);
    }

    private static void onNoClick(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /*This dialog use for showing asset default or category option*/
    public static void showDefaultAssetDialog(final Context context, final View.OnClickListener categoryListener, final View.OnClickListener defaultListener) {
        // Default always proceeds. Category proceeds only when AppUtils.isNetworkAvailable reports
        // a connection.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_default_assest);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(false);
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppState.screenWidth - (AppState.screenWidth / 10);
            window.setAttributes(lp);
        }

        TextView tvDefault = dialog.findViewById(R.id.tvDefault);
        CardView cvCategory = dialog.findViewById(R.id.cvCategory);

        //----CLICK LISTENER----
        tvDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultListener.onClick(v);
                // The listener runs before dismiss, the same order as the Category branch.
                dialog.dismiss();
            }
        });

        cvCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, this dialog stays open and the internet notice opens on top of it, so
                // the user can retry Category or pick Default after closing the notice.
                final boolean isNetEnable = AppUtils.isNetworkAvailable(context);
                if (isNetEnable) {
                    categoryListener.onClick(v);
                    dialog.dismiss();
                } else
                    DialogHelper.showInternetConnectionDialog(context);
            }
        });
        dialog.show();
    }

    /*This popup use for showing download asset info message.*/
    public static void showDownloadAssetInfoDialog(final Context context, String msg) {
        // This shows any message passed in. Outside touches are ignored, so Got It or the back key
        // closes it.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_for_download_asset_info);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(false);
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppState.screenWidth - (AppState.screenWidth / 10);
            window.setAttributes(lp);
        }
        TextView tvMsgText = dialog.findViewById(R.id.tvMsgText);
        CardView cvGotIt = dialog.findViewById(R.id.cvGotIt);

        //----CLICK LISTENER---
        tvMsgText.setText(msg);
        // Got It is the only handler attached, and it just dismisses the dialog.
        cvGotIt.setOnClickListener(v -> onGotItClick(dialog,v));
        dialog.show();
    }

    private static void onGotItClick(Dialog dialog, View v) {
        dialog.dismiss();
    }

}
