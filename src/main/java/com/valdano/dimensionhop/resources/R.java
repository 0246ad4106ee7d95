package com.valdano.dimensionhop.resources;

public final class R {
  private R() {}

  public static final class xml {
    private xml() {}

    public static final int auto_restore_config = 0x7f0d0001;
    public static final int network_security_config = 0x7f0d0002;
  }
  
  public static final class string {
    private string() {}

    public static final int com_appboy_api_key = 0x7f0a0001;
    public static final int com_appboy_custom_endpoint = 0x7f0a0002;
    public static final int com_appboy_firebase_cloud_messaging_sender_id = 0x7f0a0006;
    public static final int com_appboy_sdk_flavor = 0x7f0a000e;
  }

  public static final class bool {
    private bool() {}

    public static final int com_appboy_firebase_cloud_messaging_registration_enabled = 0x7f020000;
    public static final int com_appboy_handle_push_deep_links_automatically = 0x7f020001;
    public static final int com_appboy_inapp_show_inapp_messages_automatically = 0x7f020002;
    public static final int com_appboy_push_adm_messaging_registration_enabled = 0x7f020003;
  }
}
