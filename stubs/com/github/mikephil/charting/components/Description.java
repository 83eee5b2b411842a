/*
 * Stand-in for MPAndroidChart 3.1.0 (not served), written from the calls in the project:
 * components.Description (kept, not drawn).
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
