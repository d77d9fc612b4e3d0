package squire.chambers.tasks;

public class EmptyMarker {}
