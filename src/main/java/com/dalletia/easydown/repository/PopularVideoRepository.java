package com.dalletia.easydown.repository;

import java.util.ArrayList;

/**
 * 인기 비디오 데이터를 관리하는 싱글톤 저장소.
 */
public class PopularVideoRepository {
    public static PopularVideoRepository instance;

    /**
     * Returns the singleton instance, creating it if necessary.
     *
     * @return the singleton instance
     */
    public static synchronized PopularVideoRepository getInstance() {
        // Synchronized, so concurrent first calls create a single instance. items is set before
        // the instance is published, so the first caller gets a non-null list.
        if (instance == null) {
            PopularVideoRepository repository = new PopularVideoRepository();
            repository.items = new ArrayList<>();
            instance = repository;
        }

        return instance;
    }

    /**
     * The list of popular video items.
     */
    public ArrayList items;
}
