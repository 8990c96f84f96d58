package com.belvodex.hmp_base_to_003_004.util;

import com.belvodex.hmp_login.util.LoginApplication;

/**
 * The application shared by the repair modules.
 */
public class Hmp003004Application extends LoginApplication {
}
