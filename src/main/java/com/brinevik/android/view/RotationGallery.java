/*
 * A Gallery that tilts each child about the Y axis in proportion to its distance from the
 * gallery's centre, giving a cover-flow look. Each constructor enables static transformations, so
 * getChildStaticTransformation is consulted for every child as it is drawn. It turns the child's
 * offset from centerX, which onSizeChanged keeps current, into an angle clamped to visibleRange.
 * applyRotation then builds the matrix with the one shared Camera, saving and restoring its state
 * each time. Every child is cast to ImageView.
 */
package com.brinevik.android.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Gallery控件扩展，实Gallery 向内滚动...
 * 
 */
public class RotationGallery extends Gallery {

	/**
	 * 相机
	 */
	private Camera camera = new Camera();

	/**
	 * 控件显示中心位置
	 */
	private int centerX;

	/**
	 * 控制旋转角度范围
	 */
	private int visibleRange = 50;

	/**
	 * Z轴的最小偏移量
	 */
	private int zOffset = -280;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public RotationGallery(Context context) {
		super(context);
		setStaticTransformationsEnabled(true);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 */
	public RotationGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public RotationGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setStaticTransformationsEnabled(true);
	}

	/**
	 * 计算控件中心位置
	 * 
	 * @return
	 */
	private int computeCenterX() {
		// Centre of the content area, e.g. width 480 with 20 px padding on each side gives 440 / 2
		// + 20 = 240.
		return ((getWidth() - getPaddingLeft() - getPaddingRight()) / 2)
				+ getPaddingLeft();
	}

	/**
	 * 获取View的中心位置
	 * 
	 * @param view
	 * @return
	 */
	private static int getViewCenter(View view) {
		// Uses the child's position in this gallery's coordinates, the same space as centerX.
		return view.getLeft() + (view.getWidth() / 2);
	}

	/**
	 * 对View执行旋转
	 * 
	 * @param imageView
	 *            子view
	 * @param t
	 *            变换
	 * @param rotationY
	 *            Y轴旋转角度
	 */
	private void applyRotation(ImageView imageView, Transformation t,
			int rotationY) {
		// 保存相机状态
		camera.save();

		// 获取变换矩阵
		Matrix matrix = t.getMatrix();

		// 获取高度
		int height = imageView.getLayoutParams().height;
		// 获取宽度
		int width = imageView.getLayoutParams().width;
		// 取绝对值
		int rotationAbs = Math.abs(rotationY);

		// 设置Z轴偏移
		camera.translate(0.0f, 0.0f, 100.0f);
		// Inside the range the item gets an extra Z shift of zOffset + 1.5 × |angle|. At angle 0
		// the total is 100 − 280 = −180, and at 40 it is 100 − 220 = −120. A clamped angle of 50
		// fails the strict test and stays at 100, so the centred item has the lowest Z.
		if (rotationAbs < visibleRange) {
			camera.translate(0.0f, 0.0f, (float) (zOffset + 1.5 * (rotationAbs)));
		}
		camera.rotateY(rotationY);

		// 赋值
		camera.getMatrix(matrix);

		// 设置位置
		matrix.preTranslate(-(width / 2), -(height / 2));
		// Moving the origin to the view's centre before the camera matrix and back after makes it
		// pivot around its middle, not its top-left corner. The size comes from layout params, so
		// children need fixed pixel sizes for this pivot to be the centre.
		matrix.postTranslate((width / 2), (height / 2));

		// 重置相机
		camera.restore();
	}

	/**
	 * Angle = (centerX − childCenter) / childWidth × visibleRange. With centerX 240, a 100 px
	 * child centred at 90 gives 150 / 100 × 50 = 75, which the clamp below reduces to 50. Children
	 * left of centre get positive angles, and those to the right get negative ones.
	 */
	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {

		// 当前VIEW的中心位置
		int childCenter = getViewCenter(child);
		// 视图宽度
		int childWidth = child.getWidth();

		// 清空变换
		t.clear();
		// 变换类型
		t.setTransformationType(Transformation.TYPE_MATRIX);

		// 是否是正中间
		if (childCenter == centerX) {
			// 正中间
			applyRotation((ImageView) child, t, 0);
		} else {

			// 根据偏移得到需要旋转的角度
			int rotationAngle = (int) ((float) (centerX - childCenter)
					/ childWidth * visibleRange);

			// Keeps the tilt within ±visibleRange, keeping the sign.
			if (Math.abs(rotationAngle) > visibleRange) {
				rotationAngle = (rotationAngle < 0) ? -visibleRange
						: visibleRange;
			}

			applyRotation((ImageView) child, t, rotationAngle);
		}

		// Returning true tells the Gallery to apply the matrix built in t.
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// centerX is refreshed on every size change because the transformation code reads it
		// during drawing.
		centerX = computeCenterX();
		super.onSizeChanged(w, h, oldw, oldh);
	}

}
