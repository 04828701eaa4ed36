// Stand-in for Minecraft's GoalSelector (class_1355): runs the best goal that can start.
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public class class_1355 {
	private record Entry(int priority, class_1352 goal) {}

	private final List<Entry> goals = new ArrayList<>();
	private Entry running;

	public void method_6277(int priority, class_1352 goal) {
		goals.add(new Entry(priority, goal));
		goals.sort(Comparator.comparingInt(Entry::priority));
	}

	public void method_35113(Predicate<class_1352> predicate) {
		if (running != null && predicate.test(running.goal())) stopRunning();
		goals.removeIf(entry -> predicate.test(entry.goal()));
	}

	/** With update, a running goal that should not continue stops and a better goal that can start takes over. */
	public void tick(boolean update) {
		if (update) {
			if (running != null && !running.goal().method_6266()) stopRunning();
			for (Entry entry : goals) {
				if (running != null && entry.priority() >= running.priority()) break;
				if (entry.goal().method_6264()) {
					if (running != null) stopRunning();
					running = entry;
					entry.goal().start();
					break;
				}
			}
		}
		if (running != null) running.goal().tick();
	}

	private void stopRunning() {
		running.goal().stop();
		running = null;
	}
}
