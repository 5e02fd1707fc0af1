/*
 * Adds an integer type field to the paging fields inherited from PageRequest.
 */
package com.daldaren.param;

public class ArbitListRequest extends PageRequest {
    public int type;
}
