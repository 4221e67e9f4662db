/*
 * Holds key names into module_data. The adapter reads uniqueid through this class and reads the
 * same two attrs paths as literals.
 */
package com.zenbefen.android.factory.comp;

import com.zenbefen.android.factory.constants.ModuleData;

public class HorizontalModuleData extends ModuleData {
    public static final String uniqueid = "uniqueid";
    public static final String mxuOutlink = "attrs/CompHorizontalSliderView/mxuOutlink";
    public static final String mxuPrefix = "attrs/CompHorizontalSliderView/mxuPrefix";
}
