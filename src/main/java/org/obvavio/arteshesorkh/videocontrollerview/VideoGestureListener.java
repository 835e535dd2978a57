package org.obvavio.arteshesorkh.videocontrollerview;

/**
 * Receives single tap, vertical scroll and horizontal scroll gestures.
 */

public interface VideoGestureListener {
  void onVerticalScroll(float yDistance, int rightOrLeft);
  void onHorizontalScroll(boolean isLeft);
  void onSingleTap();
}
