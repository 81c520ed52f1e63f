/*
 * Declares reads of SearchProvider rows, all of them or by category, plus bulk insert and delete.
 */
package app.data;

import feeddata.SearchProvider;

import java.util.List;

public interface FeedDao {
	List<SearchProvider> getAll();

	List<SearchProvider> getByCategoryId(int categoryId);

	int getCategoryId(int id);

	void deleteAll();

	void insertAll(List<SearchProvider> list);
}
