package com.cyvelia.fastive.photoframes.datalayers.model;

/**
 * Answer of the register-user call: data.key holds the server key, Base64 encoded.
 */
public class Authentication {

  private Data data;

  public Data getData() {
    return data;
  }

  /**
   * Inner data object of the answer. key stays null when the server sends none.
   */
  public static class Data {

    private String key;

    public String getKey() {
      return key;
    }
  }
}
