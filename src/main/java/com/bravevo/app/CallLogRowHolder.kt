/*
 * Wraps one LinearLayout call log row as a RecyclerView view holder.
 */
package com.bravevo.app

import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

class CallLogRowHolder(ll: LinearLayout) : RecyclerView.ViewHolder(ll)
