/*
 * Plain holder for three wallet-settings text fields, with no logic.
 */
package com.galvevo.food.core.datamodel.dto.order;

public class WalletSettingsDTO {
    public String title;
    public String summaryLabel;
    public String message;
}
