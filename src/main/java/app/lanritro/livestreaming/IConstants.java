package app.lanritro.livestreaming;

/**
 * Implemented by the app's screens and adapters. It declares no members.
 */
public interface IConstants {
}
