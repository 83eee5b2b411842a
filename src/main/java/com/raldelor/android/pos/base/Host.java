package com.raldelor.android.pos.base;

/**
 * A page that a presenter shows its progress and dialogs on (the program's dialog pages and home
 * pages).
 */
public interface Host {
}
