/*
 * Lets one list mix header rows, built from a flag and title, with item rows that each wrap a
 * single AirServerInfo, which the adapter reads back through the t field.
 */
package com.sollavo.widelypaycashier.business.mwair.model;

import com.chad.library.adapter.base.entity.SectionEntity;

public class AirServerEntity extends SectionEntity<AirServerInfo> {
  public AirServerEntity(boolean isHeader, String header) {
    super(isHeader, header);
  }
  public AirServerEntity(AirServerInfo info) {
    super(info);
  }
}
