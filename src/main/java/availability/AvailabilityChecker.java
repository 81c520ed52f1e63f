package availability;

/** Checks whether Google Play services are available. */
public class AvailabilityChecker {
}
