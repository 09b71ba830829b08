package app.game;

/** Mostly used for displaying the correct texts according to the state. */
public enum GameState {READY, RUNNING, PAUSED, LOST, WON}
