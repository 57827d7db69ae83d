/*
 * Callback for interaction results: clicks and slides carry press and release coordinates, and
 * shakes carry x, y, z values.
 */
package com.galtedor.adsdk.view.interact;

import android.view.View;

public interface InteractListener {
  void onClick(View view, int down_x, int down_y, int up_x, int up_y);
  void onSlideClick(View view, int down_x, int down_y, int up_x, int up_y);
  void onSlideOpen(View view, int down_x, int down_y, int up_x, int up_y);
  void onShake(View view, float x, float y, float z);
}
