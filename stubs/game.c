/*
 * Stand-in for the game's native library (libgame.so), the cocos2d-x game itself, which is not
 * here. Django's static block loads it with System.loadLibrary("game"); this library only has to
 * load, so it holds nothing the Java side calls.
 */
int game_stand_in;
