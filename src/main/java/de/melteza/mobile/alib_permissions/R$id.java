package de.melteza.mobile.alib_permissions;

/**
 * View and navigation ids used by the permission fragments. The binding classes look up each
 * button, image and text id with findChildViewById, and the layout must hold every one of them or
 * bind() throws.
 */
public final class R$id {
  /**
   * The first to fourth button and image ids are shared by the double and multi layouts. The
   * double binding looks up only the first and second of each.
   */
  public static final int button_first_permission = 2131361963;

  public static final int button_fourth_permission = 2131361965;

  public static final int button_grant_permission = 2131361966;

  public static final int button_second_permission = 2131361974;

  public static final int button_third_permission = 2131361984;

  public static final int constraint_layout_disclosure_fragment = 2131362040;

  public static final int image_view_disclosure_icon = 2131362261;

  public static final int image_view_first_permission = 2131362265;

  public static final int image_view_fourth_permission = 2131362266;

  public static final int image_view_second_permission = 2131362273;

  public static final int image_view_third_permission = 2131362274;

  /**
   * The nav_graph ids name navigation graphs rather than views, and none of the binding classes
   * here looks them up.
   */
  public static final int nav_graph_accessibility = 2131362458;

  public static final int nav_graph_all_file_access = 2131362460;

  public static final int nav_graph_emm_business = 2131362466;

  public static final int nav_graph_location = 2131362468;

  public static final int nav_graph_phonestate = 2131362470;

  public static final int nav_graph_usage_and_overdraw = 2131362474;

  public static final int nav_graph_write_storage = 2131362476;

  public static final int text_view_description = 2131362775;

  public static final int text_view_description2 = 2131362776;

  public static final int text_view_description3 = 2131362777;

  public static final int text_view_description4 = 2131362778;

  public static final int text_view_information = 2131362792;

  public static final int text_view_title = 2131362842;
}
