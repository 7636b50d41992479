package app.future;

// Parameter type of UiHelper's abstract hooks; no members are used.
public interface TaskListener {
}
