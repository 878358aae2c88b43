/*
 * Gson-mapped chat message carrying a channel, text, sender and creation time, with getTime
 * formatting that time for display.
 */
package com.galvevo.food.core.datamodel.dto;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.google.gson.annotations.SerializedName;

public class SendBirdDTO {

  public ChannelDTO channel;
  public String message;
  @SerializedName("created_at")
  Long createdAt;
  SenderDTO sender;

  /**
   * Reads createdAt as epoch milliseconds, so it must be set, and formats it in the default time
   * zone; for example, 0 gives 00:00 under UTC.
   */
  public String getTime( ) {
    return new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date(createdAt));
  }

  public class ChannelDTO {

    @SerializedName("channel_url")
    public String channelUrl;
  }

  class SenderDTO {

    String name;
  }
}
