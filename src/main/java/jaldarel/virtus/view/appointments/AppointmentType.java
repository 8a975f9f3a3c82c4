/*
 * The two appointment kinds; the booking fragments send their ordinal to createAppointment.
 */
package jaldarel.virtus.view.appointments;

public enum AppointmentType {
    /**
     * Ordinal 0, ONLINE is 1, so reordering these changes the number sent with new bookings.
     */
    PRESENCIAL,
    ONLINE
}
