/*
 * A three-level province, city and area selector built from three ScrollRegionPicker wheels
 * inflated from one layout. setRegionsData fills the wheels from a Regions tree and selects the
 * first entry at each level. setSelectedRegion moves the wheels to given names, and falls back to
 * the first child when a city or area name is not found. Scroll listeners refill the lower wheels
 * as the user moves a higher one. Select listeners only update the current name fields that the
 * getters return. setRegionsData must run before any listener fires or setSelectedRegion is
 * called, because every one of them reads the regions field.
 */
package com.evmerel.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.Regions;

/**
 * 地区选择控件
 */

public class RegionPicker extends RelativeLayout {

    /**
     * The tree behind all three wheels. It stays null until setRegionsData is called, and every
     * listener and setSelectedRegion dereference it.
     */
    private Regions regions;

    /**
     * The province wheel holds the top-level names. The city and area wheels are refilled with the
     * children of whatever is selected one level up.
     */
    private ScrollRegionPicker provincePicker;
    private ScrollRegionPicker cityPicker;
    private ScrollRegionPicker areaPicker;

    // 选中的数据
    private Regions.RegionEntity selectedProvince;
    /**
     * Set together with its name field below. It becomes null when the parent level has no
     * children, so the lower wheel is then cleared.
     */
    private Regions.RegionEntity selectedCity;
    private Regions.RegionEntity selectedArea;

    // 选中的地区名称
    private String currentProvinceName;
    /**
     * These names are what the getters return. City and area are null whenever the chosen parent
     * has no children at that level.
     */
    private String currentCityName;
    private String currentAreaName;


    public RegionPicker(Context context) {
        this(context, null);
    }

    public RegionPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RegionPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The views must be inflated and the listeners attached before setRegionsData can fill the
        // wheels.
        initViews(context);
    }

    /**
     * 初始化视图
     */
    private void initViews(Context context) {
        // The picker itself is the root, so findViewById below resolves the three wheel ids among
        // its own children.
        LayoutInflater.from(context).inflate(R.layout.vigour_region_picker, this, true);

        provincePicker = (ScrollRegionPicker) findViewById(R.id.picker_province);
        cityPicker = (ScrollRegionPicker) findViewById(R.id.picker_city);
        areaPicker = (ScrollRegionPicker) findViewById(R.id.picker_area);

        // 设置选择监听器
        provincePicker.setOnSelectChangedListener(new ScrollRegionPicker.SelectChangedListener() {
            @Override
            public void onSelectChanged(String text, String currentText) {
                // Only names change here. Neither wheel nor any selected entity is touched, so the
                // city and area names fall back to the first child of the new province even if
                // those wheels still show older items.
                currentProvinceName = currentText;

                // The name is looked up by position, and the list is indexed with that position
                // without a -1 check. So the name must be present in regions.
                int index = regions.getRegionPositon(currentProvinceName);

                Regions.RegionEntity regionEntity = regions.getRegionList().get(index);

                // Example: if province P has cities [C1, C2] and C1 has areas [], the city name
                // becomes C1 and the area name becomes null.
                if (regionEntity.getChildRegions().size() > 0) {
                    Regions.RegionEntity cityRegions = regionEntity.getChildRegions().get(0);

                    currentCityName = cityRegions.getRegionName();

                    if (cityRegions.getChildRegions().size() > 0) {
                        currentAreaName = cityRegions.getChildRegions().get(0).getRegionName();
                    } else {
                        currentAreaName = null;
                    }
                } else {
                    currentCityName = null;
                    currentAreaName = null;
                }
            }
        });
        cityPicker.setOnSelectChangedListener(new ScrollRegionPicker.SelectChangedListener() {
            @Override
            public void onSelectChanged(String text, String currentText) {
                // The province comes from the stored name rather than from this wheel, so a
                // province select must already have set currentProvinceName.
                int index = regions.getRegionPositon(currentProvinceName);

                Regions.RegionEntity regionEntity = regions.getRegionList().get(index);

                if (regionEntity.getChildRegions().size() > 0) {
                    int cityIndex = regionEntity.getChildRegionPosition(currentText);

                    Regions.RegionEntity cityRegions;

                    // If the shown text is not a child of the current province, for example a
                    // stale item from an earlier province, the first city is used instead.
                    if (cityIndex != -1) {
                        cityRegions = regionEntity.getChildRegions().get(cityIndex);

                        currentCityName = cityRegions.getRegionName();

                        if (cityRegions.getChildRegions().size() > 0) {
                            currentAreaName = cityRegions.getChildRegions().get(0).getRegionName();
                        } else {
                            currentAreaName = null;
                        }
                    } else {
                        cityRegions = regionEntity.getChildRegions().get(0);

                        currentCityName = cityRegions.getRegionName();

                        if (cityRegions.getChildRegions().size() > 0) {
                            currentAreaName = cityRegions.getChildRegions().get(0).getRegionName();
                        } else {
                            currentAreaName = null;
                        }
                    }
                } else {
                    currentCityName = null;
                    currentAreaName = null;
                }
            }
        });
        areaPicker.setOnSelectChangedListener(new ScrollRegionPicker.SelectChangedListener() {
            @Override
            public void onSelectChanged(String text, String currentText) {
                // The city is located by the stored currentCityName, not by anything on the city
                // wheel.
                int index = regions.getRegionPositon(currentProvinceName);

                Regions.RegionEntity regionEntity = regions.getRegionList().get(index);

                if (regionEntity.getChildRegions().size() > 0) {
                    int cityIndex = regionEntity.getChildRegionPosition(currentCityName);

                    Regions.RegionEntity cityRegions;

                    if (cityIndex != -1) {
                        cityRegions = regionEntity.getChildRegions().get(cityIndex);

                        currentCityName = cityRegions.getRegionName();

                        if (cityRegions.getChildRegions().size() > 0) {
                            // The area text is accepted only if it is a child of the current city.
                            // Otherwise the name falls back to the city's first area.
                            int areaIndex = cityRegions.getChildRegionPosition(currentText);

                            if (areaIndex != -1) {
                                currentAreaName = currentText;
                            } else {
                                currentAreaName = cityRegions.getChildRegions().get(0).getRegionName();
                            }
                        } else {
                            currentAreaName = null;
                        }
                    } else {
                        cityRegions = regionEntity.getChildRegions().get(0);

                        currentCityName = cityRegions.getRegionName();

                        if (cityRegions.getChildRegions().size() > 0) {
                            currentAreaName = cityRegions.getChildRegions().get(0).getRegionName();
                        } else {
                            currentAreaName = null;
                        }
                    }
                } else {
                    currentCityName = null;
                    currentAreaName = null;
                }
            }
        });

        // 设置滚动监听器
        provincePicker.setScrollingChangedListener(new ScrollRegionPicker.ScrollingChangedListener() {
            @Override
            public void onScrollingChanged(String text) {
                // A scroll on the province wheel drives the whole cascade. The city wheel is
                // reloaded and reset to index 0, then the area wheel is reloaded from that first
                // city.
                int index = regions.getRegionPositon(text);

                selectedProvince = regions.getRegionList().get(index);
                currentProvinceName = selectedProvince.getRegionName();

                if (selectedProvince.getChildRegions().size() > 0) {
                    // The same 6 is passed to setItems at every call site in this class.
                    cityPicker.setItems(selectedProvince.getChildRegionNames(), 6);

                    cityPicker.setScrollItemPositionByIndex(0);

                    selectedCity = selectedProvince.getChildRegions().get(0);
                    currentCityName = selectedCity.getRegionName();

                    if (selectedCity.getChildRegions().size() > 0) {
                        areaPicker.setItems(selectedCity.getChildRegionNames(), 6);
                        areaPicker.setScrollItemPositionByIndex(0);
                        selectedArea = selectedCity.getChildRegions().get(0);
                        currentAreaName = selectedArea.getRegionName();
                    } else {
                        // Passing null empties the wheel. The selected entity and name are set to
                        // null to match.
                        areaPicker.setItems(null, 6);
                        selectedArea = null;
                        currentAreaName = null;
                    }
                } else {
                    // A province with no cities clears both lower wheels and every city and area
                    // field.
                    cityPicker.setItems(null, 6);
                    areaPicker.setItems(null, 6);
                    selectedCity = null;
                    currentCityName = null;
                    selectedArea = null;
                    currentAreaName = null;
                }
            }
        });
        cityPicker.setScrollingChangedListener(new ScrollRegionPicker.ScrollingChangedListener() {
            @Override
            public void onScrollingChanged(String text) {
                // The province comes from currentProvinceName, so this listener depends on that
                // name still matching an entry in regions.
                int index = regions.getRegionPositon(currentProvinceName);

                selectedProvince = regions.getRegionList().get(index);
                currentProvinceName = selectedProvince.getRegionName();

                if (selectedProvince.getChildRegions().size() > 0) {
                    // The city wheel reloads its own items here, so its scroll position must be
                    // set again below.
                    cityPicker.setItems(selectedProvince.getChildRegionNames(), 6);

                    // A text that is found moves the wheel to it by text match. A text that is not
                    // found resets the wheel to the first city.
                    int cityIndex = selectedProvince.getChildRegionPosition(text);

                    if (cityIndex != -1) {
                        cityPicker.setScrollItemPositionByRange(text);

                        selectedCity = selectedProvince.getChildRegions().get(cityIndex);
                        currentCityName = selectedCity.getRegionName();

                        if (selectedCity.getChildRegions().size() > 0) {
                            areaPicker.setItems(selectedCity.getChildRegionNames(), 6);
                            // Any scroll on the city wheel resets the area wheel to its first
                            // item.
                            areaPicker.setScrollItemPositionByIndex(0);
                            selectedArea = selectedCity.getChildRegions().get(0);
                            currentAreaName = selectedArea.getRegionName();
                        } else {
                            areaPicker.setItems(null, 6);
                            selectedArea = null;
                            currentAreaName = null;
                        }
                    } else {
                        cityPicker.setScrollItemPositionByIndex(0);

                        selectedCity = selectedProvince.getChildRegions().get(0);
                        currentCityName = selectedCity.getRegionName();

                        if (selectedCity.getChildRegions().size() > 0) {
                            areaPicker.setItems(selectedCity.getChildRegionNames(), 6);
                            areaPicker.setScrollItemPositionByIndex(0);
                            selectedArea = selectedCity.getChildRegions().get(0);
                            currentAreaName = selectedArea.getRegionName();
                        } else {
                            areaPicker.setItems(null, 6);
                            selectedArea = null;
                            currentAreaName = null;
                        }
                    }
                } else {
                    cityPicker.setItems(null, 6);
                    areaPicker.setItems(null, 6);
                    selectedCity = null;
                    currentCityName = null;
                    selectedArea = null;
                    currentAreaName = null;
                }
            }
        });
    }

    /**
     * 设置地区数据
     */
    public void setRegionsData(Regions regions) {
        // No null check is made here: calling this with null throws when getRegionList is read.
        this.regions = regions;

        // With an empty list the three wheels are cleared, but the selected entities and current
        // names keep whatever values they held before.
        if (this.regions.getRegionList().size() > 0) {
            provincePicker.setItems(this.regions.getRegionsNames(), 6);
            // Each level starts at index 0. Province, city and area are therefore the first
            // entries of their lists, or null where a level has no children.
            provincePicker.setScrollItemPositionByIndex(0);
            selectedProvince = this.regions.getRegionList().get(0);
            currentProvinceName = selectedProvince.getRegionName();

            if (selectedProvince.getChildRegions().size() > 0) {
                cityPicker.setItems(selectedProvince.getChildRegionNames(), 6);

                cityPicker.setScrollItemPositionByIndex(0);
                selectedCity = selectedProvince.getChildRegions().get(0);
                currentCityName = selectedCity.getRegionName();

                if (selectedCity.getChildRegions().size() > 0) {
                    areaPicker.setItems(selectedCity.getChildRegionNames(), 6);
                    areaPicker.setScrollItemPositionByIndex(0);
                    selectedArea = selectedCity.getChildRegions().get(0);
                    currentAreaName = selectedArea.getRegionName();
                } else {
                    areaPicker.setItems(null, 6);
                    selectedArea = null;
                    currentAreaName = null;
                }
            } else {
                cityPicker.setItems(null, 6);
                areaPicker.setItems(null, 6);
                selectedCity = null;
                currentCityName = null;
                selectedArea = null;
                currentAreaName = null;
            }
        } else {
            provincePicker.setItems(null, 6);
            cityPicker.setItems(null, 6);
            areaPicker.setItems(null, 6);
        }
    }

    /**
     * 设置选中的地区
     */
    public void setSelectedRegion(String province, String city, String area) {
        // An unknown province leaves the wheels and every field unchanged, because nothing below
        // runs when the position is -1.
        int index = regions.getRegionPositon(province);

        if (index != -1) {
            selectedProvince = regions.getRegionList().get(index);
            currentProvinceName = selectedProvince.getRegionName();

            // The wheel is positioned by the caller's text, while the stored name is taken from
            // the matched entity.
            provincePicker.setScrollItemPositionByRange(province);

            if (selectedProvince.getChildRegions().size() > 0) {
                cityPicker.setItems(selectedProvince.getChildRegionNames(), 6);

                // Example: provinces [A, B], B has cities [B1, B2], and B2 has no areas. Calling
                // setSelectedRegion("B", "B2", "x") fills the city wheel with B1 and B2 and
                // scrolls it to B2. It then clears the area wheel and leaves the area name null.
                int cityIndex = selectedProvince.getChildRegionPosition(city);

                if (cityIndex != -1) {
                    cityPicker.setScrollItemPositionByRange(city);

                    selectedCity = selectedProvince.getChildRegions().get(cityIndex);
                    currentCityName = selectedCity.getRegionName();

                    if (selectedCity.getChildRegions().size() > 0) {
                        areaPicker.setItems(selectedCity.getChildRegionNames(), 6);

                        int areaIndex = selectedCity.getChildRegionPosition(area);

                        // An area name that is not among this city's children selects the first
                        // area instead.
                        if (areaIndex != -1) {
                            areaPicker.setScrollItemPositionByRange(area);
                            selectedArea = selectedCity.getChildRegions().get(areaIndex);
                            currentAreaName = selectedArea.getRegionName();
                        } else {
                            areaPicker.setScrollItemPositionByIndex(0);
                            selectedArea = selectedCity.getChildRegions().get(0);
                            currentAreaName = selectedArea.getRegionName();
                        }
                    } else {
                        areaPicker.setItems(null, 6);
                        selectedArea = null;
                        currentAreaName = null;
                    }
                } else {
                    // An unknown city name falls back to the first city and its first area,
                    // whatever area was passed in.
                    cityPicker.setScrollItemPositionByIndex(0);

                    selectedCity = selectedProvince.getChildRegions().get(0);
                    currentCityName = selectedCity.getRegionName();

                    if (selectedCity.getChildRegions().size() > 0) {
                        areaPicker.setItems(selectedCity.getChildRegionNames(), 6);
                        areaPicker.setScrollItemPositionByIndex(0);
                        selectedArea = selectedCity.getChildRegions().get(0);
                        currentAreaName = selectedArea.getRegionName();
                    } else {
                        areaPicker.setItems(null, 6);
                        selectedArea = null;
                        currentAreaName = null;
                    }
                }
            } else {
                // A province with no cities empties both lower wheels and nulls their fields.
                cityPicker.setItems(null, 6);
                areaPicker.setItems(null, 6);
                selectedCity = null;
                currentCityName = null;
                selectedArea = null;
                currentAreaName = null;
            }
        }
    }

    /**
     * 获得当前省份名称
     */
    public String getCurrentProvinceName() {
        // This can be null before setRegionsData or after it is given an empty list.
        return currentProvinceName;
    }

    /**
     * 获得当前城市名称
     */
    public String getCurrentCityName() {
        // This is null when the current province has no cities.
        return currentCityName;
    }

    /**
     * 获得当前区域名称
     */
    public String getCurrentAreaName() {
        // This is null when the current city has no areas or no city is selected.
        return currentAreaName;
    }
}
