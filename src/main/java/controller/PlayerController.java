package controller;

/**
 * The controller a video view hands its surface to (PlayController); the view keeps it and
 * casts it back to post playback messages.
 */
public interface PlayerController {
}
