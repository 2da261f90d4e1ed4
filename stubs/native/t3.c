/*
 * Stand-in for the scan engine's libraries lib_t3 and lib_t3scan, which can't be had. The app
 * only loads them before lib_tLibWrapper; the stand-in engine needs nothing from them.
 */
int t3_stand_in_loaded(void) { return 1; }
