package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.widget.SwitchCompat;

import com.PixeristFXFree.R;

/**
 * Editor that rotates and flips the image. The angle comes from the seek bar; flipX and flipY are
 * scale multipliers that stay at 1 or -1.
 */
public class RotateEditor extends BaseFragment implements SeekBar.OnSeekBarChangeListener
{
    private SeekBar rotationSeekBar;
    Button flipHorizontalButton;
    Button flipVerticalButton;
    Button rotateLeftButton;
    Button rotateRightButton;
    FragmentHost cancelListener;
    FragmentHost confirmListener;
    private int cancelButtonId;
    private SwitchCompat cropSwitch;
    Context context;
    private int confirmButtonId;
    FragmentHost stateListener;
    View rootView;
    ImageView previewImage;
    private int angle = 0;
    private int initialProgress = 50;
    /**
     * Only ever 1 or -1: the flip buttons negate it and the matrix scales by it.
     */
    private int flipY = 1;
    private int flipX = 1;

    public RotateEditor() {}

    /** Creates the rotation editor for the bitmap, previewing on the image view. */
    public RotateEditor(Context context, Bitmap sourceBitmap, ImageView previewView) {
        setSourceBitmap(sourceBitmap);
        this.previewImage = previewView;
        this.context = context;
    }

    @Override
    public void setConfirmListener(FragmentHost listener) {
        confirmListener = listener;
    }

    @Override
    public void setCancelListener(FragmentHost listener) {
        cancelListener = listener;
    }

    @Override
    public void setStateListener(FragmentHost listener) {
        stateListener = listener;
    }

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle args) {
        rootView = inflater.inflate(R.layout.edita_rotacao, parent, false);
        setupViews();
        return rootView;
    }

    public void setupViews() {
        rotationSeekBar = (SeekBar) rootView.findViewById(R.id.barra_rotacao);
        rotationSeekBar.setOnSeekBarChangeListener(this);
        rotationSeekBar.setMax(100);
        rotationSeekBar.setProgress(initialProgress);
        // Assigned after setProgress, so the callback that call fires does not match and is
        // ignored. angle keeps its initial 0, which is what progress 50 maps to.
        seekBarId = rootView.findViewById(R.id.barra_rotacao).getId();

        rotateLeftButton = (Button) rootView.findViewById(R.id.rotate_left);
        rotateLeftButton.setOnClickListener(this);
        rotateRightButton = (Button) rootView.findViewById(R.id.rotate_right);
        rotateRightButton.setOnClickListener(this);
        flipHorizontalButton = (Button) rootView.findViewById(R.id.flip_horizontal);
        flipHorizontalButton.setOnClickListener(this);
        flipVerticalButton = (Button) rootView.findViewById(R.id.flip_vertical);
        flipVerticalButton.setOnClickListener(this);
        cropSwitch = (SwitchCompat) rootView.findViewById(R.id.switch_crop);
        cropSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton switchView, boolean isChecked) {
                updatePreview();
            }
        });
        updatePreview();

    }

    /**
     * Builds the transformed bitmap from the current angle, flips and crop switch. With the switch
     * on, the output keeps the source size and is zoomed; otherwise it grows to the rotated
     * bounds.
     */
    public Bitmap applyRotation(Bitmap source) {

        Bitmap resultBitmap = null;
        onBeforeApply();
        if (cropSwitch.isChecked()) {
            resultBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
            // Instantiate a new Canvas instance and
            // associate it with the output Bitmap instance.
            Canvas canvas = new Canvas(resultBitmap);
            // Paint specifies the color and style for painting the drawing.
            Paint paint = new Paint();

            float scale = computeScale(source, angle);
            // Construct a matrix for the bitmap rotation and translation.
            Matrix matrix = new Matrix();
            // Translate the output bitmap so that its center is located
            // at the origin.
            matrix.postTranslate(-source.getWidth() / 2, -source.getHeight() / 2);
            // A rotation is also about the origin. Thus if you have translated
            // a shape away from the origin, rotating it about the origin will
            // result in a distance from the centre of the shape to the origin.
            matrix.postScale(scale * flipX, scale * flipY);
            // Order matters: centring first makes the flip and rotation happen about the image
            // centre. Rotating before the first translation would turn it about the top-left
            // corner.
            matrix.postRotate(angle);

            matrix.postTranslate(source.getWidth() / 2, source.getHeight() / 2);
            // Output the rotated and translated rectangle onto
            // the output canvas.
            canvas.drawBitmap(source, matrix, paint);

            // This also replaces the preview when applyEffect passes the full-size bitmap.
            previewImage.setImageBitmap(resultBitmap);
        } else {
            // Construct a matrix for the bitmap rotation and flipping.
            Matrix matrix = new Matrix();
            matrix.postScale(flipX, flipY);
            matrix.postRotate(angle);
            // With a matrix, createBitmap sizes the result to the transformed bounds, so a 100x50
            // source at 90 degrees comes out 50x100.
            resultBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        }
        return resultBitmap;

    }

    public void updatePreview() {
        previewImage.setImageBitmap(applyRotation(workingBitmap));
        previewImage.invalidate();
    }

    /**
     * Runs on every seek bar step using previewBitmap; updatePreview runs on workingBitmap when
     * the drag ends.
     */
    public void updatePreviewAlt() {
        previewImage.setImageBitmap(applyRotation(previewBitmap));
        previewImage.invalidate();
    }

    /**
     * Same transforms as applyRotation, driven by arguments and without touching the preview. The
     * crop path draws into a fresh ARGB_8888 bitmap.
     */
    public static Bitmap rotateBitmap(Bitmap source, boolean crop, int angle, int flipX, int flipY) {

        Bitmap resultBitmap = null;

        if (crop) {
            resultBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            // Instantiate a new Canvas instance and
            // associate it with the output Bitmap instance.
            Canvas canvas = new Canvas(resultBitmap);
            // Paint specifies the color and style for painting the drawing.
            Paint paint = new Paint();

            float scale = computeScale(source, angle);
            // Construct a matrix for the bitmap rotation and translation.
            Matrix matrix = new Matrix();
            // Translate the output bitmap so that its center is located
            // at the origin.
            matrix.postTranslate(-source.getWidth() / 2, -source.getHeight() / 2);
            // A rotation is also about the origin. Thus if you have translated
            // a shape away from the origin, rotating it about the origin will
            // result in a distance from the centre of the shape to the origin.
            matrix.postScale(scale * flipX, scale * flipY);
            matrix.postRotate(angle);

            matrix.postTranslate(source.getWidth() / 2, source.getHeight() / 2);
            // Output the rotated and translated rectangle onto
            // the output canvas.
            canvas.drawBitmap(source, matrix, paint);
        } else {
            // Construct a matrix for the bitmap rotation and flipping.
            Matrix matrix = new Matrix();
            matrix.postScale(flipX, flipY);
            matrix.postRotate(angle);
            resultBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        }
        return resultBitmap;

    }

    /**
     * Zoom for the crop mode: the rotated extent over the shorter side, never below 1. The angle
     * is folded to 0..90, so 135 and -45 count as 45, 200 as 20, and 300 as 60. For example,
     * 100x100 at 45 gives 1.414, 200x100 at 90 gives 2, and any size at 0 gives 1.
     */
    public static float computeScale(Bitmap source, int angle) {

        float result = 0.f;

        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        double angleRad = 0;

        angle = Math.abs(angle);

        if (angle < 91) {
            angleRad = Math.toRadians(angle);
        } else if (angle < 181) {
            angleRad = Math.toRadians(180 - angle);
        } else if (angle < 271) {
            angleRad = Math.toRadians(angle - 180);
        } else {
            angleRad = Math.toRadians(360 - angle);
        }
        angleRad = Math.abs(angleRad);

        if (sourceWidth > sourceHeight) {
            double scale = (sourceWidth * Math.sin(angleRad) + sourceHeight * Math.cos(angleRad)) / sourceHeight;
            result = (float) scale;

        } else {
            double scale = (sourceHeight * Math.sin(angleRad) + sourceWidth * Math.cos(angleRad)) / sourceWidth;
            result = (float) scale;

        }

        return result;
    }

    public void onBeforeApply() {
    }

    @Override
    public FilterConfig buildParams() {
        FilterConfig params = new FilterConfig();
        params.setType(112);
        params.setOpacity(2);
        params.setName("Rotate");
        params.setLabel(0, "Rotate");
        params.setParam(0, angle);
        params.setLabel(5, "Transparencia");
        // Transparency is on a 0..255 scale, and dividing by 2.54 gives roughly 0..100, so 70
        // becomes 27.
        params.setParam(5, (int) (transparency / 2.54));
        return params;
    }

    @Override
    public int[] getValues() {
        // Layout: [0] is 123, [1] is the crop flag as 1 or 0, [2] is the angle in degrees, [3] is
        // flipX, and [4] is flipY.
        values = new int[5];
        values[0] = 123;
        if (cropSwitch.isChecked()) {
            values[1] = 1;
        } else {
            values[1] = 0;
        }
        values[2] = angle;
        values[3] = flipX;
        values[4] = flipY;

        return values;
    }

    @Override
    public Bitmap applyEffect() {
        System.gc();
        Bitmap rotated = applyRotation(fullSizeBitmap);

        return rotated;
    }

    @Override
    public ImageView getImageView() {
        return previewImage;
    }

    @Override
    public String getFilterName() {
        if (cropSwitch.isChecked() == true) {
            return "Rotacao_cropada";
        }
        return "Rotacao";
    }

    private int seekBarId;
    private int transparency = 70;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == seekBarId) {
            // Progress 0..100 maps to -180..180 degrees in 3.6-degree steps, so 25 gives -90 and
            // 75 gives 90. The int cast truncates, so 51 gives 3.
            angle = (int) ((progress - 50) * 3.6f);
            updatePreviewAlt();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        updatePreview();
    }

    @Override
    public int getAlphaLimit() {
        return 255;
    }

    @Override
    public Bitmap getSourceBitmap() {
        return sourceBitmap;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == cancelButtonId) {
            // the cancel button needs no action here
        } else if (id == confirmButtonId) {
            confirmListener.onCancel();
        } else if (id == R.id.rotate_left) {
            // Snaps to the previous quarter turn by moving the seek bar, whose callback sets
            // angle. -180 wraps to 90; -179..-90 goes to -180, -89..0 to -90, 1..90 to 0, and
            // above 90 to 90. If the target equals the current progress, no callback fires.
            if (angle == -180) {
                rotationSeekBar.setProgress(75);
            } else if (angle <= -90) {
                rotationSeekBar.setProgress(0);
            } else if (angle <= 0) {
                rotationSeekBar.setProgress(25);
            } else if (angle <= 90) {
                rotationSeekBar.setProgress(50);
            } else {
                rotationSeekBar.setProgress(75);
            }
        } else if (id == R.id.rotate_right) {
            // Next quarter turn: -180 goes to -90, -179..-91 to -90, -90..-1 to 0, 0..89 to 90,
            // 90..179 to 180, and 180 wraps to -90.
            if (angle == -180) {
                rotationSeekBar.setProgress(25);
            } else if (angle < -90) {
                rotationSeekBar.setProgress(25);
            } else if (angle < 0) {
                rotationSeekBar.setProgress(50);
            } else if (angle < 90) {
                rotationSeekBar.setProgress(75);
            } else if (angle < 180) {
                rotationSeekBar.setProgress(100);
            } else {
                rotationSeekBar.setProgress(25);
            }
        } else if (id == R.id.flip_horizontal) {
            flipX = flipX * -1;
            updatePreview();
        } else if (id == R.id.flip_vertical) {
            flipY = flipY * -1;
            updatePreview();
        }

    }

    @Override
    boolean supportsCrop() {
        return true;
    }
}
