/*
 * Holds per-day minimum-spend windows, each with a day, an amount, start and end times and a
 * message.
 */
package com.galvevo.food.core.datamodel.dto.order;

public class MinSpendTimesDTO {
    public MinSpendTimeDTO[] days;

    public class MinSpendTimeDTO {
        public String day;
        public int minSpend;
        public String startTime;
        public String endTime;
        public String message;
    }
}
