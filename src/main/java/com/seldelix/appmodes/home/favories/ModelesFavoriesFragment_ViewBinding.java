/*
 * Resolves the five views of the favourites screen from the fragment's inflated layout into its
 * fields and nulls them again on unbind. recycler_modeles, txt_error and btn_retry are also
 * checked against their declared types, while loading_layout and error_layout are stored as plain
 * Views. Calling unbind twice throws, because the first call clears target.
 */
package com.seldelix.appmodes.home.favories;

import seldelix.modeafrique.R;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class ModelesFavoriesFragment_ViewBinding implements Unbinder {
  private ModelesFavoriesFragment target;

  public ModelesFavoriesFragment_ViewBinding(ModelesFavoriesFragment target, View source) {
    this.target = target;

    target.recycler_modeles = Utils.findRequiredViewAsType(source, R.id.recycler_modeles, "field 'recycler_modeles'", RecyclerView.class);
    target.loading_layout = Utils.findRequiredView(source, R.id.loading_layout, "field 'loading_layout'");
    target.error_layout = Utils.findRequiredView(source, R.id.error_layout, "field 'error_layout'");
    target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txt_error'", TextView.class);
    // btn_retry is looked up as a TextView, so the layout's btn_retry must be a TextView or a
    // subclass of it.
    target.btn_retry = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'btn_retry'", TextView.class);
  }

  @Override
  public void unbind() {
    ModelesFavoriesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_modeles = null;
    target.loading_layout = null;
    target.error_layout = null;
    target.txt_error = null;
    target.btn_retry = null;
  }
}
