/*
 * Pairs a section title with its rows; servers starts as an empty list, so a freshly built group
 * is safe to iterate.
 */
package com.sollavo.widelypaycashier.business.mwair.model;

import java.util.ArrayList;
import java.util.List;

public class AirServerGroup {
  public String title;
  public List<AirServerEntity> servers = new ArrayList<>();
}
