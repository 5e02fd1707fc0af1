/*
 * Holds total beside a wkRegions list; nothing ties total to the list's size.
 */
package com.daldaren.model;

import java.util.List;

public class WkRegionInfo {

    public int total;
    public List<QueInfo> wkRegions;
}
