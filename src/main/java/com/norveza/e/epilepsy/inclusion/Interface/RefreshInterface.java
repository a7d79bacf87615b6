/*
 * Refresh hooks for title, menu bar and menu, plus a setter that applies a SettingModel.FONT_SIZE.
 */
package com.norveza.e.epilepsy.inclusion.Interface;

import com.norveza.e.epilepsy.inclusion.Model.SettingModel;

public interface RefreshInterface {
    public void refreshTitle();
    public void refreshMenuBar();
    public void refreshMenu();
    public void setTextSize(SettingModel.FONT_SIZE fontSize);


}
