package com.daldera.jellycar.model;

/**
 * One grid entry: a display name, a description, an icon resource and three activity classes. The
 * category is not set by the constructor and stays null until setCategory is called.
 */
public class ConfigItem {

    private String name;
    private String description;
    private String category;
    private int iconResId;
    private Class targetActivity;
    private Class configActivity;
    private Class detailActivity;
    private String arguments;

    /**
     * The detail activity has no setter, so it is fixed here.
     */
    public ConfigItem(String name, String description, int iconResId, Class targetActivity, Class configActivity, Class detailActivity) {
        this.name = name;
        this.description = description;
        this.iconResId = iconResId;
        this.targetActivity = targetActivity;
        this.configActivity = configActivity;
        this.detailActivity = detailActivity;
    }

    public String getName() {
        return name;
    }

    public void setIconResId(int iconResId){
        this.iconResId = iconResId;
    }

    public void setTargetActivity(Class targetActivity){
        this.targetActivity = targetActivity;
    }

    public void setDescription(String description){
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setConfigActivity(Class configActivity){
        this.configActivity = configActivity;
    }

    public void setCategory(String category){
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public int getIconResId() {
        return iconResId;
    }
    public Class getTargetActivity() {
        return targetActivity;
    }

    public Class getConfigActivity() {
        return configActivity;
    }

    public Class getDetailActivity() {
        return detailActivity;
    }

    public String getTitle() {
        return name;
    }

    /**
     * The screens an item opens: the target class goes to the center area, the config class to the
     * bottom bar and the detail class to the top bar.
     */
    public Class getFragmentClass() {
        return targetActivity;
    }

    public Class getCenterFragment() {
        return targetActivity;
    }

    public Class getBottomFragment() {
        return configActivity;
    }

    public Class getTopBarFragment() {
        return detailActivity;
    }

    public void setTopBar(Class topBarFragment) {
        this.detailActivity = topBarFragment;
    }

    /**
     * Clears every slot that holds the given class, so that screen is no longer opened.
     */
    public void removeFragment(Class fragmentClass) {
        if (targetActivity == fragmentClass) targetActivity = null;
        if (configActivity == fragmentClass) configActivity = null;
        if (detailActivity == fragmentClass) detailActivity = null;
    }

    /**
     * Tag for the fragment transactions of this item; null (untagged) unless set.
     */
    public String getArguments() {
        return arguments;
    }

    public ConfigItem setArguments(String arguments) {
        this.arguments = arguments;
        return this;
    }
}
